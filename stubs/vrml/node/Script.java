package vrml.node;

import java.util.HashMap;
import java.util.Map;
import vrml.Event;
import vrml.Field;

/**
 * Stand-in for the VRML97 browser's Java scripting API: the base class of a Java Script node.
 * The host declares the node's fields and eventOuts with addField and addEventOut, as the
 * world's Script node would.
 */
public abstract class Script
{
  private final Map<String, Field> fields = new HashMap<>();
  private final Map<String, Field> eventOuts = new HashMap<>();

  /**
   * Declares a field of this Script node.
   *
   * @param name		The field's name.
   * @param field		Its value.
   */
  public void addField(String name, Field field)
  {
    fields.put(name, field);
  }

  /**
   * Declares an eventOut of this Script node.
   *
   * @param name		The eventOut's name.
   * @param eventOut	The field that holds the value it sends.
   */
  public void addEventOut(String name, Field eventOut)
  {
    eventOuts.put(name, eventOut);
  }

  /**
   * @param name		A field's name.
   * @return		The field that the Script node declares under that name.
   * @throws IllegalArgumentException		When the node declares no such field.
   */
  public Field getField(String name)
  {
    return declared(fields, name);
  }

  /**
   * @param name		An eventOut's name.
   * @return		The eventOut that the Script node declares under that name.
   * @throws IllegalArgumentException		When the node declares no such eventOut.
   */
  public Field getEventOut(String name)
  {
    return declared(eventOuts, name);
  }

  /**
   * Called by the browser once, before any event.
   */
  public void initialize()
  {
  }

  /**
   * Called by the browser for each event routed to an eventIn of this node.
   *
   * @param event		The event.
   */
  public void processEvent(Event event)
  {
  }

  /**
   * Looks up a declared name, throwing for an undeclared one as a browser does.
   */
  private static Field declared(Map<String, Field> declarations, String name)
  {
    Field field = declarations.get(name);

    if (field == null) {
      // A browser throws InvalidFieldException or InvalidEventOutException, subclasses of
      // IllegalArgumentException, while this stub throws the base class.
      throw new IllegalArgumentException("not declared by the Script node: " + name);
    }
    return field;
  }
}
