package vrml.field;

import vrml.Field;

/**
 * Stand-in for the VRML97 browser's Java scripting API: an SFString field or eventOut, empty
 * until set.
 */
public class SFString extends Field
{
  private String value = "";

  /**
   * Sets the value; on an eventOut this sends it.
   *
   * @param value		The new value.
   */
  public void setValue(String value)
  {
    // This stub only stores the value, whereas a browser also sends the event.
    this.value = value;
  }

  /**
   * @return		The value as a VRML file writes it, in double quotes.
   */
  public String toString()
  {
    return "\"" + value + "\"";
  }
}
