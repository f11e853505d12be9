// Stand-in for the banner library (not served): click on a banner item.
package com.github.why168.listener;

import com.github.why168.modle.BannerInfo;
import java.util.ArrayList;

public interface OnBannerItemClickListener {
    void onBannerClick(int position, ArrayList<BannerInfo> bannerInfos);
}
