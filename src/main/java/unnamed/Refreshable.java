package unnamed;

/**
 * Contract for anything that can reload its content when asked.
 */
public interface Refreshable {
  public void refresh();
}
