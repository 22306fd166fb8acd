// Stand-in for the ad SDK's error.
package com.sxwl.ads.bean

class SxwlError(val message: String)
