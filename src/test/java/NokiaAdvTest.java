/*
 * Drives NokiaAdv end to end by feeding event lines to ScriptHost.main through a replaced standard
 * input and collecting the eventOut changes it prints. Each test builds a run of events that
 * reaches a state, such as power on, PIN entry, ready or dialling, from the constants below. It
 * then checks the lines that one more event adds. The host prints only eventOuts whose value
 * changed, so an empty list means the event changed nothing visible.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;
import org.junit.Test;

/**
 * The jobs of NokiaAdv, driven through ScriptHost as the README's start command drives it.
 */
public class NokiaAdvTest
{
  private static final String ON = "ib1 TRUE\n";
  /**
   * PIN entry starts on the second tick after power on, as secondTickEntersPinEntry checks.
   */
  private static final String PIN_ENTRY = ON + "ib5 TRUE\nib5 TRUE\n";
  private static final String TICKS_4 = "ib5 TRUE\nib5 TRUE\nib5 TRUE\nib5 TRUE\n";
  /**
   * Enters the PIN 0000, confirms it with ib2, then gives four ticks; rightPinGivesPinOkThenReady
   * shows that the fourth tick reaches ready.
   */
  private static final String READY = PIN_ENTRY + "is1 0\nis1 0\nis1 0\nis1 0\nib2 TRUE\n" + TICKS_4;
  /**
   * Dials 1 then 2 from ready, so the display holds the right-aligned "12".
   */
  private static final String DIALLING = READY + "is1 1\nis1 2\n";

  /**
   * Runs the host on the events, a line each, and returns what it prints, a line each.
   */
  private static List<String> host(String events) throws Exception
  {
    // The original streams are kept so that the finally block restores them even when main throws;
    // otherwise later tests would read from and print into the replaced ones.
    InputStream in = System.in;
    PrintStream out = System.out;
    ByteArrayOutputStream printed = new ByteArrayOutputStream();

    try {
      System.setIn(new ByteArrayInputStream(events.getBytes()));
      // Autoflush makes each println reach the buffer before it is read.
      System.setOut(new PrintStream(printed, true));
      ScriptHost.main(new String[0]);
    } finally {
      System.setIn(in);
      System.setOut(out);
    }
    return printed.toString().lines().collect(Collectors.toList());
  }

  /**
   * Returns what the host prints for the event, sent after the events before it.
   */
  private static List<String> after(String before, String event) throws Exception
  {
    List<String> all = host(before + event);
    // The host builds a new NokiaAdv on each run, so the run without the event prints exactly the
    // leading lines of the run with it, and its size is where the event's own output starts.
    return all.subList(host(before).size(), all.size());
  }

  /**
   * Asserts that the lines hold each of the expected ones.
   */
  private static void assertShows(List<String> lines, String... expected)
  {
    // The check ignores order and extra lines, and prints the whole list on failure.
    assertTrue(lines.toString(), lines.containsAll(Arrays.asList(expected)));
  }

  @Test
  public void startPrintsTheBuild() throws Exception
  {
    // With no events the host reports no changes, so this line comes from the script itself.
    assertEquals(List.of("NokiaAdv Build: 1"), host(""));
  }

  @Test
  public void powerKeyTurnsOnAndOff() throws Exception
  {
    assertShows(after("", ON), "ob11 TRUE", "ob12 TRUE", "ob16 TRUE", "ob17 TRUE", "ob18 TRUE");

    List<String> off = after(DIALLING, "ib1 TRUE");
    assertShows(off, "ob1 FALSE", "ob10 FALSE", "ob15 FALSE", "os1 \"\"");
    // After power off, no eventOut that changes is left TRUE.
    assertFalse(off.toString(), off.toString().contains("TRUE"));
  }

  @Test
  public void secondTickEntersPinEntry() throws Exception
  {
    assertEquals(List.of(), after(ON, "ib5 TRUE"));
    assertShows(after(ON + "ib5 TRUE\n", "ib5 TRUE"), "ob6 TRUE", "ob10 TRUE", "ob13 TRUE",
        "ob19 TRUE", "ob17 FALSE", "scaleOut 1.0 1.0 1.0", "translationOut 1.0 0.0 0.0");
  }

  @Test
  public void rightPinGivesPinOkThenReady() throws Exception
  {
    String pin = PIN_ENTRY + "is1 0\nis1 0\nis1 0\n";
    assertEquals(List.of("os1 \"****\""), after(pin, "is1 0"));

    pin += "is1 0\n";
    assertShows(after(pin, "ib2 TRUE"), "pinOK TRUE", "ob16 TRUE", "ob17 TRUE", "os1 \"\"");
    // Powering off and on again discards the earlier digit, so 0000 is still accepted.
    assertShows(after(PIN_ENTRY + "is1 1\nib1 TRUE\n" + pin, "ib2 TRUE"), "pinOK TRUE");

    pin += "ib2 TRUE\nib5 TRUE\nib5 TRUE\nib5 TRUE\n";
    assertShows(after(pin, "ib5 TRUE"), "ready TRUE", "ob1 TRUE", "ob14 TRUE",
        "scaleOut 2.0 2.0 2.0");
  }

  @Test
  public void wrongOrShortPinGoesBackToPinEntry() throws Exception
  {
    String digits = PIN_ENTRY + "is1 1\nis1 2\nis1 3\nis1 4\n";
    String wrong = digits + "ib2 TRUE\n";
    assertShows(after(digits, "ib2 TRUE"), "pinERROR TRUE");
    // After a wrong PIN, the first three ticks change nothing and the fourth returns to PIN entry.
    assertEquals(List.of(), after(wrong + "ib5 TRUE\nib5 TRUE\n", "ib5 TRUE"));
    assertShows(after(wrong + "ib5 TRUE\nib5 TRUE\nib5 TRUE\n", "ib5 TRUE"), "pinERROR FALSE",
        "ob13 TRUE", "ob19 TRUE");

    // Confirming a two-digit PIN clears the entry, so the next digit shows a single star.
    assertEquals(List.of("os1 \"*\""), after(PIN_ENTRY + "is1 1\nis1 2\nib2 TRUE\n", "is1 3"));
  }

  @Test
  public void digitsAreDialledRightAligned() throws Exception
  {
    assertShows(after(READY, "is1 1"), "os1 \"       1\"", "ob15 TRUE", "ready FALSE");
    assertEquals(List.of("os1 \"      12\""), after(READY + "is1 1\n", "is1 2"));
    assertEquals(List.of("os1 \"       1\""), after(DIALLING, "ib3 TRUE"));
    assertShows(after(DIALLING, "ib4 TRUE"), "ready TRUE", "os1 \"\"");
  }

  @Test
  public void callIsMadeConnectedAndEnded() throws Exception
  {
    assertShows(after(DIALLING, "phoneOn TRUE"), "calling TRUE", "ob11 TRUE", "ob16 TRUE",
        "ob17 TRUE", "scaleOut 3.0 3.0 3.0", "translationOut 0.0 0.0 1.0");

    String calling = DIALLING + "phoneOn TRUE\nib5 TRUE\n" + TICKS_4;
    // The sixth tick after phoneOn connects the call.
    assertShows(after(calling, "ib5 TRUE"), "connec TRUE", "os1 \"\"");
    assertShows(after(calling, "phoneOff TRUE"), "ready TRUE", "calling FALSE");
    assertShows(after(calling + "ib5 TRUE\n", "phoneOff TRUE"), "ready TRUE", "connec FALSE");
  }

  @Test
  public void buttonReleasesDoNothing() throws Exception
  {
    assertEquals(List.of(), after("", "ib1 FALSE"));
    assertEquals(List.of(), after(PIN_ENTRY + "is1 0\nis1 0\nis1 0\nis1 0\n", "ib2 FALSE"));
    assertEquals(List.of(), after(DIALLING, "ib3 FALSE"));
    assertEquals(List.of(), after(DIALLING, "ib4 FALSE"));
    assertEquals(List.of(), after(DIALLING, "phoneOn FALSE"));
  }

  @Test
  public void digitsAreDeletedAndLimitedToEight() throws Exception
  {
    String eight = "is1 1\nis1 2\nis1 3\nis1 4\nis1 5\nis1 6\nis1 7\nis1 8\n";

    assertEquals(List.of("os1 \"*\""), after(PIN_ENTRY + "is1 1\nis1 2\n", "ib3 TRUE"));
    // A ninth digit is ignored, both in PIN entry and when dialling.
    assertEquals(List.of(), after(PIN_ENTRY + eight, "is1 9"));
    assertEquals(List.of(), after(READY + eight, "is1 9"));
    assertShows(after(READY + "is1 1\n", "ib3 TRUE"), "ready TRUE", "os1 \"\"");
  }
}
