// Stand-in for SmartRefreshLayout 1.x RefreshFooter (obfuscated): marks a refresh footer.
package j.r.a.b.c;

public interface f_2 {
}
