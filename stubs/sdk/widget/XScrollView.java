// Stand-in for the pull-to-refresh scroll view (not served): a plain ScrollView and its listener type.
package widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class XScrollView extends ScrollView {
    public XScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface IXScrollViewListener {
        void onRefresh();

        void onLoadMore();
    }
}
