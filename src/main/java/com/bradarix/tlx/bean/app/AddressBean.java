/*
 * Address entry ordered by its pinyin field for sorting; an empty pinyin sorts before any
 * non-empty one, and two empty ones compare equal.
 */
package com.bradarix.tlx.bean.app;

import android.support.annotation.NonNull;

import com.bradarix.tlx.bean.api.shopping.AddressEntity;
import com.bradarix.tlx.library.util.string.StringUtil;

public class AddressBean extends AddressEntity implements Comparable<AddressBean> {

    @Override
    public int compareTo(@NonNull AddressBean another) {
        if (StringUtil.isEmpty(pinyin)) {
                return StringUtil.isEmpty(another.pinyin) ? 0 : -1;
        }

        if (StringUtil.isEmpty(another.pinyin)){
                return 1;
        }

        // Plain String order, so letter case matters.
        return pinyin.compareTo(another.pinyin);
    }
}
