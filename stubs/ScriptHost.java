import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import vrml.ConstField;
import vrml.Event;
import vrml.Field;
import vrml.field.ConstSFBool;
import vrml.field.ConstSFString;
import vrml.field.SFBool;
import vrml.field.SFString;
import vrml.field.SFVec3f;
import vrml.node.Script;

/**
 * Stand-in for the VRML97 browser and the world's Script node: it declares the node's fields and
 * eventOuts, loads NokiaAdv, and delivers the events typed on standard input, one a line as
 * NAME VALUE (is1 an SFString, every other name an SFBool, TRUE or FALSE). After each event it
 * prints NAME VALUE for every eventOut whose value the event changed. It simulates no timer:
 * ticks are typed as ib5 TRUE.
 */
public class ScriptHost
{
  /**
   * Runs the script on the events of standard input, until its end.
   *
   * @param args		Not used.
   * @throws IOException		When standard input cannot be read.
   */
  public static void main(String[] args) throws IOException
  {
    Map<String, Field> eventOuts = new LinkedHashMap<>();

    for (int i = 1; i <= 19; i++) {
      eventOuts.put("ob" + i, new SFBool());
    }
    for (String name : new String[] {"pinERROR", "pinOK", "ready", "calling", "connec"}) {
      eventOuts.put(name, new SFBool());
    }
    eventOuts.put("os1", new SFString());
    eventOuts.put("scaleOut", new SFVec3f());
    eventOuts.put("translationOut", new SFVec3f());

    Script script = new NokiaAdv();
    eventOuts.forEach(script::addEventOut);
    script.addField("pinScale", vector(1, 1, 1));
    script.addField("inputScale", vector(2, 2, 2));
    script.addField("callScale", vector(3, 3, 3));
    script.addField("pinTranslation", vector(1, 0, 0));
    script.addField("inputTranslation", vector(0, 1, 0));
    script.addField("callTranslation", vector(0, 0, 1));
    script.initialize();

    Map<String, String> shown = new HashMap<>();
    eventOuts.forEach((name, eventOut) -> shown.put(name, eventOut.toString()));

    BufferedReader in = new BufferedReader(new InputStreamReader(System.in));

    for (String line = in.readLine(); line != null; line = in.readLine()) {
      String[] event = line.trim().split("\\s+", 2);
      String value = event.length > 1 ? event[1] : "";
      ConstField sent = event[0].equals("is1") ? new ConstSFString(value)
          : new ConstSFBool(value.equals("TRUE"));

      script.processEvent(new Event(event[0], sent));

      eventOuts.forEach((name, eventOut) -> {
        String now = eventOut.toString();

        // Only changes are printed, whereas a VRML97 browser sends an event each time an eventOut
        // is set, even to the same value.
        if (!now.equals(shown.put(name, now))) {
          System.out.println(name + " " + now);
        }
      });
    }
  }

  /**
   * @return		An SFVec3f field holding x y z.
   */
  private static SFVec3f vector(float x, float y, float z)
  {
    SFVec3f field = new SFVec3f();
    field.setValue(x, y, z);
    return field;
  }
}
