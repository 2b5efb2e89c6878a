/*
 * Connects the activity's five form fields to their views in the inflated layout, and clears them
 * again. bind looks up each required view by resource id through the finder and casts it to its
 * widget type. unbind nulls the same fields so the activity stops holding those views.
 */
package com.bradarix.tlx.view.purchase;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.ButterKnife.ViewBinder;

import com.bradarix.tlx.R;
import com.bradarix.tlx.view.widget.CommonEditSettingItem;
import com.bradarix.tlx.view.widget.CommonSettingItem;

/**
 * T may be the activity or any subclass; only the five fields declared on the activity are
 * touched.
 */
public class EditPassengerInfoActivity$$ViewBinder<T extends EditPassengerInfoActivity> implements ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // Each lookup is required, so the field description string goes to the finder for its
        // error message if the id is missing from source.
        target.itemFirstName = (CommonEditSettingItem) finder.castView((View) finder.findRequiredView(source, R.id.item_first_name, "field 'itemFirstName'"), R.id.item_first_name, "field 'itemFirstName'");
        target.itemLastName = (CommonEditSettingItem) finder.castView((View) finder.findRequiredView(source, R.id.item_last_name, "field 'itemLastName'"), R.id.item_last_name, "field 'itemLastName'");
        target.itemPassport = (CommonEditSettingItem) finder.castView((View) finder.findRequiredView(source, R.id.item_passport, "field 'itemPassport'"), R.id.item_passport, "field 'itemPassport'");
        target.itemChinaName = (CommonEditSettingItem) finder.castView((View) finder.findRequiredView(source, R.id.item_chinese_name, "field 'itemChinaName'"), R.id.item_chinese_name, "field 'itemChinaName'");
        target.itemBirthday = (CommonSettingItem) finder.castView((View) finder.findRequiredView(source, R.id.item_birthday, "field 'itemBirthday'"), R.id.item_birthday, "field 'itemBirthday'");
    }

    @Override
    public void unbind(T target) {
        target.itemFirstName = null;
        target.itemLastName = null;
        target.itemPassport = null;
        target.itemChinaName = null;
        target.itemBirthday = null;
    }
}
