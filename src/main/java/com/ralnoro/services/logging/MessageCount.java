package com.ralnoro.services.logging;

import java.io.Serializable;

/**
 * Stores counters of debug, warn, info, error and fatal messages.
 * <ul>
 * <li>Count of messages that were reported</li>
 * <li>Count of messages that were suppressed</li>
 * </ul>
 */
public class MessageCount
implements Serializable {
  /**
   * A fixed serialVersionUID keeps serialized counts readable while the field layout stays
   * compatible.
   */
  static final long serialVersionUID = 5743909876990299811L;
  /**
   * Creates a MessageCount container with all counts set to zero.
   */
  public MessageCount() {
     // The constructor relies on reset() so that a new instance and a reset instance start from
     // the same all-zero state.
     reset();
  }
  /**
   * Resets all the count values to zero.
   */
  public void reset() {
   // Chained assignment sets both counters of each level to zero in a single statement.
   reportedDebugCount =
   suppressedDebugCount =0;
   reportedWarnCount =
   suppressedWarnCount =0;
   reportedInfoCount =
   suppressedInfoCount =0;
   reportedErrorCount =
   suppressedErrorCount =0;
   reportedFatalCount =
   suppressedFatalCount =0;
  }

  /**
   * @return  Count of reported debug messages.
   */
  public int getReportedDebugCount() {
    return reportedDebugCount;
  }
  /**
   * Fields are protected so subclasses in other packages can adjust counts, which incrementCount,
   * being package-private, does not allow them to do.
   */
  protected int reportedDebugCount;
  /**
   * @return Count of suppressed debug messages.
   */
  public int getSuppressedDebugCount() {
    return suppressedDebugCount;
  }
  protected int suppressedDebugCount;
  /**
   * @return  Count of reported info messages.
   */
  public int getReportedInfoCount() {
    return reportedInfoCount;
  }
  protected int reportedInfoCount;
  /**
   * @return Count of suppressed info messages.
   */
  public int getSuppressedInfoCount() {
    return suppressedInfoCount;
  }
  protected int suppressedInfoCount;
  /**
   * @return  Count of reported warn messages.
   */
  public int getReportedWarnCount() {
    return reportedWarnCount;
  }
  protected int reportedWarnCount;
  /**
   * @return Count of suppressed warn messages.
   */
  public int getSuppressedWarnCount() {
    return suppressedWarnCount;
  }
  protected int suppressedWarnCount;
  /**
   * @return  Count of reported error messages.
   */
  public int getReportedErrorCount() {
    return reportedErrorCount;
  }
  protected int reportedErrorCount;
  /**
   * @return Count of suppressed error messages.
   */
  public int getSuppressedErrorCount() {
    return suppressedErrorCount;
  }
  protected int suppressedErrorCount;
  /**
   * @return  Count of reported fatal messages.
   */
  public int getReportedFatalCount() {
    return reportedFatalCount;
  }
  protected int reportedFatalCount;
  /**
   * @return Count of suppressed fatal messages.
   */
  public int getSuppressedFatalCount() {
    return suppressedFatalCount;
  }
  protected int suppressedFatalCount;
  
  
  /*
     Increments the reported or suppressed count for the given level.
     Levels other than debug, info, warn, error and fatal are not counted.

     @param level
         message severity level

     @param reported
        whether the message was reported or suppressed
  */
  void incrementCount(int level, boolean reported) {
  
     // Only exact matches to the five log4j level integers are counted; TRACE, ALL, OFF or custom
     // levels leave every counter unchanged.
     if (reported) {
        // message was reported
       if (level == org.apache.log4j.Level.DEBUG_INT) { // 10000
           // Counters are plain ints without synchronization, so concurrent increments can be lost
           // and a count past Integer.MAX_VALUE wraps negative.
           reportedDebugCount++;
       } else if (level == org.apache.log4j.Level.INFO_INT) { // 20000
          
           reportedInfoCount++;
       } else if (level == org.apache.log4j.Level.WARN_INT) { // 30000
          
           reportedWarnCount++;
       } else if (level == org.apache.log4j.Level.ERROR_INT) { // 40000
          
           reportedErrorCount++;
       } else if (level == org.apache.log4j.Level.FATAL_INT) { // 50000
          
           reportedFatalCount++;
       }
     
     } else {	
        // suppressed logging event
        if (level == org.apache.log4j.Level.DEBUG_INT) { // 10000
           suppressedDebugCount++;
        } else if (level == org.apache.log4j.Level.INFO_INT) { // 20000
           suppressedInfoCount++;
        } else if (level == org.apache.log4j.Level.WARN_INT) { // 30000
           suppressedWarnCount++;
        } else if (level == org.apache.log4j.Level.ERROR_INT) { // 40000
           suppressedErrorCount++;
        } else if (level == org.apache.log4j.Level.FATAL_INT) { // 50000
           suppressedFatalCount++;
        }
     }
  }
}
