// Stand-in for the tutorial library's listener (tutorial library, not served): a = finished (the
// last step's button), k = skipped (the close icon), m = next step wanted.
package xa;

public interface e_2 {
  void a();

  void k();

  void m();
}
