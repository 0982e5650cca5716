// Stand-in for PictureSelector's obfuscated app hook: the Application provides the picker config.
package j.p.a.a.o0;

public interface a {
    j.p.a.a.v0.c_2 a();
}
