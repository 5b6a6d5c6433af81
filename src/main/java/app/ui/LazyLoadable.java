package app.ui;

/**
 * A screen whose data is loaded on demand, once it is shown.
 */
public interface LazyLoadable {
    void loadData();
}
