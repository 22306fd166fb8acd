// Stand-in for the ad SDK's banner request.
package com.sxwl.ads.req

class SxwlBannerRequest(val adUnitId: String, val userId: String, val extras: Map<String, String>?)
