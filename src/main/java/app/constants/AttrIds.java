/*
 * Exposes one static array of attribute resource IDs: two literal IDs first, then the card
 * background, corner, elevation, overlap, compat-padding and content-padding attributes, in
 * declared order.
 */
package app.constants;

import com.belsatro.studio.R;

/** Styleable attribute resource IDs. */
public abstract class AttrIds {

    public final static int[] attrIds = new int[] {
      0x0101013f,
      0x01010140,
      R.attr.cardBackgroundColor,
      R.attr.cardCornerRadius,
      R.attr.cardElevation,
      R.attr.cardMaxElevation,
      R.attr.cardPreventCornerOverlap,
      R.attr.cardUseCompatPadding,
      R.attr.contentPadding,
      R.attr.contentPaddingBottom,
      R.attr.contentPaddingLeft,
      R.attr.contentPaddingRight,
      R.attr.contentPaddingTop
    };
}
