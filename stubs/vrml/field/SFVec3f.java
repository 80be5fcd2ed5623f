package vrml.field;

import vrml.Field;

/**
 * Stand-in for the VRML97 browser's Java scripting API: an SFVec3f field or eventOut, 0 0 0
 * until set.
 */
public class SFVec3f extends Field
{
  private float x;
  private float y;
  private float z;

  /**
   * Sets the value; on an eventOut this sends it.
   *
   * @param x		The first component.
   * @param y		The second component.
   * @param z		The third component.
   */
  public void setValue(float x, float y, float z)
  {
    // This stub only stores the value, whereas a browser also sends the event.
    this.x = x;
    this.y = y;
    this.z = z;
  }

  /**
   * @return		The first component.
   */
  public float getX()
  {
    return x;
  }

  /**
   * @return		The second component.
   */
  public float getY()
  {
    return y;
  }

  /**
   * @return		The third component.
   */
  public float getZ()
  {
    return z;
  }

  /**
   * @return		The value as a VRML file writes it: three numbers.
   */
  public String toString()
  {
    return x + " " + y + " " + z;
  }
}
