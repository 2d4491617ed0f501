/*
 * Two non-final static int ids, one for each named block list.
 */
package com.oplus.pantanal.drasaria.manager;

public final class BlockListIds {
    public static int OS_15_0_block_list = 2131886080;
    public static int light_OS_block_list = 2131886667;
}
