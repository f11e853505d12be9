// Stand-in for the banner library (not served): one banner item.
package com.github.why168.modle;

public class BannerInfo {}
