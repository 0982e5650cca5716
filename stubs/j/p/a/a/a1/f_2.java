// Stand-in for PictureSelector's obfuscated image-load callback: a() failed, b() done.
package j.p.a.a.a1;

public interface f_2 {
    void a();

    void b();
}
