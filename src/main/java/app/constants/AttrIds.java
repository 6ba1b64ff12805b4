package app.constants;

/** Styleable attribute resource IDs. */
public abstract class AttrIds {

    public final static int[] attrIds = new int[] {
      0x0101013f,
      0x01010140,
      0x7f0400a1,
      0x7f0400a2,
      0x7f0400a3,
      0x7f0400a5,
      0x7f0400a6,
      0x7f0400a7,
      0x7f040142,
      0x7f040143,
      0x7f040145,
      0x7f040146,
      0x7f040148
    };
}
