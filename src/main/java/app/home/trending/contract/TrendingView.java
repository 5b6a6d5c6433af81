/*
 * View callbacks for showing and hiding a loading indicator.
 */
package app.home.trending.contract;

public interface TrendingView {
    void hideLoading();

    void showLoading();
}
