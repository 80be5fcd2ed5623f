package vrml.field;

import vrml.Field;

/**
 * Stand-in for the VRML97 browser's Java scripting API: an SFBool field or eventOut, FALSE
 * until set.
 */
public class SFBool extends Field
{
  private boolean value;

  /**
   * Sets the value; on an eventOut this sends it.
   *
   * @param value		The new value.
   */
  public void setValue(boolean value)
  {
    // This stub only stores the value, whereas a browser also sends the event.
    this.value = value;
  }

  /**
   * @return		The value as a VRML file writes it: TRUE or FALSE.
   */
  public String toString()
  {
    return value ? "TRUE" : "FALSE";
  }
}
