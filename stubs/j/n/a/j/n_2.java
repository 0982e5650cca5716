// Stand-in for the kongzue BaseFramework permission callback (obfuscated): a(granted), b() denied.
package j.n.a.j;

// Stand-in for the kongzue BaseFramework library's permission callback: a(granted) when all
// requested permissions are held, b() otherwise.
public interface n_2 {
    void a(String[] permissions);

    void b();
}
