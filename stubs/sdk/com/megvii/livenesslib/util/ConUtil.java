// Stand-in for the liveness SDK's helpers (not served): the same id and toast as the ID-card SDK's Util.
package com.megvii.livenesslib.util;

public class ConUtil extends com.megvii.idcardlib.util.Util {}
