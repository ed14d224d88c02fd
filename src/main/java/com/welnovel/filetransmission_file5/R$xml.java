/*
 * Holds static int identifiers for XML resources, one constant per resource, and is meant to be
 * read only through its static fields.
 */
package com.welnovel.filetransmission_file5;

public final class R$xml {
    /**
     * The values rise by one in declaration order, so each constant is distinct.
     */
    public static final int backup_rules = 0x7f130000;
    public static final int data_extraction_rules = 0x7f130001;
    public static final int file_paths_public = 0x7f130002;
    public static final int ksad_file_paths = 0x7f130003;
    public static final int ps_file_paths = 0x7f130004;
    public static final int standalone_badge = 0x7f130005;
    public static final int standalone_badge_gravity_bottom_end = 0x7f130006;
    public static final int standalone_badge_gravity_bottom_start = 0x7f130007;
    public static final int standalone_badge_gravity_top_start = 0x7f130008;
    public static final int standalone_badge_offset = 0x7f130009;
    public static final int tt_ad_file_paths = 0x7f13000a;
    public static final int util_code_provider_paths = 0x7f13000b;

    /**
     * A private constructor on a final class means no instance or subclass can be created.
     */
    private R$xml() {
    }
}
