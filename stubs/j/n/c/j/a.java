// Stand-in for the kongzue DialogV3 BaseDialog (obfuscated): the dialog type handed to button
// listeners.
package j.n.c.j;

public abstract class a {
}
