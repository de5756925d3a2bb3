/*
 * Holds three public static int arrays of attribute ids for other code to read; nothing here reads
 * them. The ids in each array are listed in ascending order.
 */
package app.theme2;

/**
 * Attribute id arrays of styleables.
 */
public final class AttributeIds {

    /**
     * Keep ascending order when adding an id, since Android's styled attribute lookups expect
     * sorted arrays. Inserting an id also shifts the index of every later entry.
     */
    public static final int[] themeAttrs = {
            2130969900,
            2130969905,
            2130969919,
            2130969920,
            2130969927,
            2130969928,
            2130969929,
            2130969930,
            2130969931,
            2130969932,
            2130969936,
            2130969938,
            2130969939,
            2130969940,
            2130969941,
            2130969946,
            2130969947,
            2130969949,
            2130969950,
            2130969951,
            2130969952,
            2130969953,
            2130969957
    };

    /**
     * The same ordering rule applies here: inserting an id moves the positions of all the ids
     * after it.
     */
    public static final int[] layoutAttrs = {
            2130969901,
            2130969904,
            2130969907,
            2130969909,
            2130969910,
            2130969911,
            2130969912,
            2130969913,
            2130969914,
            2130969915,
            2130969916,
            2130969917,
            2130969918,
            2130969935,
            2130969937,
            2130969942,
            2130969943,
            2130969944,
            2130969945,
            2130969955
    };

    public static final int[] legacyAttrs = {
            2130969933,
    };

}
