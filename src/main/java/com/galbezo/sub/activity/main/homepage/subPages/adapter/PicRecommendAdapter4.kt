package com.galbezo.sub.activity.main.homepage.subPages.adapter

import com.galbezo.sub.activity.main.PicRecommendAdapter2

/**
 * The pictures of a moment with more than four, in a three-column grid.
 */
class PicRecommendAdapter4 : PicRecommendAdapter2()
