package vrml;

/**
 * Stand-in for the VRML97 browser's Java scripting API: the base type of a Script node's
 * fields and eventOuts.
 */
public abstract class Field
{
}
