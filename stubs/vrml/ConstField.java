package vrml;

/**
 * Stand-in for the VRML97 browser's Java scripting API: the base type of a read-only value,
 * as an event carries it.
 */
public abstract class ConstField extends Field
{
}
