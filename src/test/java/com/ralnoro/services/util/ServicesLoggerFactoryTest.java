/*
 * Tests ServicesLoggerFactory, which gives java.util.logging loggers that forward records to a
 * Services LoggerInterface. A logger can be handed in, or the default constructor finds a
 * LoggingServiceInterface through DiscoveryService and asks it for a logger, keeping that service
 * while its state shows it running. RecordingLogger keeps each call as text, and LoggingService
 * lets a test change its state or make getLogger fail with RemoteException.
 */
package com.ralnoro.services.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ralnoro.services.ServiceConfigurationInterface;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.deployment.Environment;
import com.ralnoro.services.discovery.DiscoveryService;
import com.ralnoro.services.logging.LoggerInterface;
import com.ralnoro.services.logging.LoggingServiceInterface;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.junit.Test;
import org.omg.CORBA.COMM_FAILURE;
import org.omg.CORBA.INITIALIZE;

public class ServicesLoggerFactoryTest {

   /** A Services logger that keeps what it receives as "level message". */
   static class RecordingLogger implements LoggerInterface {
      final List<String> entries = new ArrayList<>();

      public void log(int level, String message) {
         entries.add(level + " " + message);
      }
   }

   /** A logging service of the hosting application, as the tests need it. */
   static class LoggingService implements LoggingServiceInterface {
      final RecordingLogger logger = new RecordingLogger();
      final Environment environment = new Environment();
      /**
       * 1 counts as running; setting it to 0 makes the factory look the service up again.
       */
      int state = 1;
      boolean isFailing;

      public LoggerInterface getLogger(String loggerName) throws RemoteException {
         if (isFailing) {
            throw new RemoteException("connection lost");
         }
         return logger;
      }

      public int getServiceState() {
         return state;
      }

      public ServiceConfigurationInterface getServiceConfiguration() {
         // A lambda returning the environment implements ServiceConfigurationInterface, and the
         // factory's getEnvironment is expected to hand back that same object.
         return () -> environment;
      }
   }

   @Test
   public void handedInLoggerReceivesRecordsAtTheMatchingLevel() {
      RecordingLogger servicesLogger = new RecordingLogger();
      Logger logger = new ServicesLoggerFactory(servicesLogger).getLogger(null);
      // Two factories with the same handed-in logger return the same Logger object for a null
      // name.
      assertSame(logger, new ServicesLoggerFactory(servicesLogger).getLogger(null));

      logger.severe("severe");
      logger.warning("warning");
      logger.info("info");
      logger.config("config");
      logger.finer("finer");
      logger.log(Level.SEVERE, "failed", new IllegalStateException("broken"));

      List<String> entries = servicesLogger.entries;
      // SEVERE maps to 40000, WARNING to 30000, INFO and CONFIG both to 20000, and FINER to 10000.
      assertEquals(List.of("40000 severe", "30000 warning", "20000 info", "20000 config", "10000 finer"),
         entries.subList(0, 5));
      String thrown = entries.get(5);
      // A thrown exception is appended to the message on a new line as its stack trace.
      assertTrue(thrown, thrown.startsWith("40000 failed" + System.lineSeparator()
         + "java.lang.IllegalStateException: broken" + System.lineSeparator() + "\tat "));
   }

   @Test
   public void defaultConstructorFindsTheLoggingServiceThroughDiscovery() {
      ServicesLoggerFactory factory = new ServicesLoggerFactory();
      try {
         // Before any logging service is registered the lookup fails, and its ServiceException
         // comes wrapped in a CORBA INITIALIZE; getEnvironment then stays null.
         factory.getLogger("com.ralnoro.test");
         fail("INITIALIZE expected");
      } catch (INITIALIZE e) {
         assertTrue(e.getCause() instanceof ServiceException);
      }
      assertNull(factory.getEnvironment());

      LoggingService first = new LoggingService();
      // An object of another type is registered first, and discovery must pass over it.
      DiscoveryService.defaultInstance().addService(new Object());
      DiscoveryService.defaultInstance().addService(first);
      factory.getLogger("com.ralnoro.test").info("first");
      assertEquals(List.of("20000 first"), first.logger.entries);
      assertSame(first.environment, factory.getEnvironment());

      // a running service stays in use; one that is not running is looked up again
      LoggingService second = new LoggingService();
      DiscoveryService.defaultInstance().addService(second);
      factory.getLogger("com.ralnoro.test").info("still first");
      first.state = 0;
      factory.getLogger("com.ralnoro.test").info("second");
      assertEquals(List.of("20000 first", "20000 still first"), first.logger.entries);
      assertEquals(List.of("20000 second"), second.logger.entries);

      second.isFailing = true;
      try {
         // A RemoteException from getLogger surfaces as a CORBA COMM_FAILURE with that
         // RemoteException as its cause.
         factory.getLogger("com.ralnoro.test");
         fail("COMM_FAILURE expected");
      } catch (COMM_FAILURE e) {
         assertTrue(e.getCause() instanceof RemoteException);
      }
   }
}
