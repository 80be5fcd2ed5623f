package vrml;

/**
 * Stand-in for the VRML97 browser's Java scripting API: an event routed to a Script node's
 * eventIn.
 */
public class Event
{
  private final String name;
  private final ConstField value;

  /**
   * Makes an event for an eventIn.
   *
   * @param name		The eventIn's name.
   * @param value		The value sent.
   */
  public Event(String name, ConstField value)
  {
    this.name = name;
    this.value = value;
  }

  /**
   * @return		The name of the eventIn that receives this event.
   */
  public String getName()
  {
    return name;
  }

  /**
   * @return		The value that this event carries.
   */
  public ConstField getValue()
  {
    return value;
  }
}
