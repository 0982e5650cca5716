// Stand-in for SmartRefreshLayout 1.x RefreshHeader (obfuscated): marks a refresh header.
package j.r.a.b.c;

public interface g_2 {
}
