/* Stand-in for glide-transformations (jp.wasabeef.glide.transformations), written for this project: hands on to Glide 4.9's CircleCrop. */
package jp.wasabeef.glide.transformations;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;

public class CropCircleTransformation extends CircleCrop {
}
