package com.ralnoro.services.logging;

import org.apache.commons.cli.Option;

/**
 * This helper class provides access to all CLI Options for the LoggingService.
 * All code used for CLI driven services should make use of this class.
 */
public final class CLIOptionsLoggingService {

  /**
   * Returns the name of option <code>-oldFileName</code>
   */
  public String getNameOfOptionOldFileName() {
    // This name is also passed to the Option built by createOptionOldFileName, so both stay in
    // step when it changes.
    return "oldFileName";
  }
  /**
   * Returns the name of option <code>-newFileName</code>
   */
  public String getNameOfOptionNewFileName() {
    return "newFileName";
  }

  /**
   * Creates and returns an Option object for <code>-oldFileName</code>
   */
  public Option createOptionOldFileName() {
    // The true flag makes the option require an argument value; its description and argument name
    // come from the resource bundle.
    Option option = new Option(getNameOfOptionOldFileName(), true, RB.getStringResource("CLIOptionsLoggingService.option.oldFileName.txt"));
    option.setArgName(RB.getStringResource("CLIOptionsLoggingService.option.oldFileName.argName.txt"));
    return option;
  }
  /**
   * Creates and returns an Option object for <code>-newFileName</code>
   */
  public Option createOptionNewFileName() {
    Option option = new Option(getNameOfOptionNewFileName(), true, RB.getStringResource("CLIOptionsLoggingService.option.newFileName.txt"));
    option.setArgName(RB.getStringResource("CLIOptionsLoggingService.option.newFileName.argName.txt"));
    return option;
  }

  /**
   * Returns the name of option <code>-oldDirectoryName</code>
   */
  public String getNameOfOptionDirectoryNameString() {
    // The method name ends in "DirectoryNameString" while the option it returns is
    // "oldDirectoryName"; callers look it up through this method, so the two must change together.
    return "oldDirectoryName";
  }

  /**
   * Returns the name of option <code>-newDirectoryName</code>
   */
  public String getNameOfOptionDirectoryNameNewString() {
    return "newDirectoryName";
  }

  /**
   * Creates and returns an Option object for <code>-oldDirectoryName</code>
   */
  public Option createOptionDirectoryNameString() {
    // Each call returns a new Option object, so callers may change it without affecting later
    // calls.
    Option option = new Option(getNameOfOptionDirectoryNameString(), true, RB.getStringResource("CLIOptionsLoggingService.option.oldDirectoryName.txt"));
    option.setArgName(RB.getStringResource("CLIOptionsLoggingService.option.oldDirectoryName.argName.txt"));
    return option;
  }

  /**
   * Creates and returns an Option object for <code>-newDirectoryName</code>
   */
  public Option createOptionDirectoryNameNewString() {
    Option option = new Option(getNameOfOptionDirectoryNameNewString(), true, RB.getStringResource("CLIOptionsLoggingService.option.newDirectoryName.txt"));
    option.setArgName(RB.getStringResource("CLIOptionsLoggingService.option.newDirectoryName.argName.txt"));
    return option;
  }
}
