// Stand-in for PictureSelector's obfuscated image-load callback: a() shows the loading state, b() hides it.
package j.p.a.a.a1;

public interface f_2 {
    void a();

    void b();
}
