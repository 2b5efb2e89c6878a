/*
 * Exercises saved passengers through the list the profile tab opens and its editor, against a
 * backend started once for the class. The first test adds, changes and deletes a passenger, hands
 * each editor's result back to the list by hand, and reopens the list from the same route intent
 * to see what the backend stored. The second fills AddPassengerReq and ModifyPassengerReq directly
 * and checks the code validate returns, plus the birthday and gender it derives.
 */
package com.bradarix.tlx;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.bradarix.tlx.bean.api.passenger.AddPassengerReq;
import com.bradarix.tlx.bean.api.passenger.IDTypeEntity;
import com.bradarix.tlx.bean.api.passenger.ModifyPassengerReq;
import com.bradarix.tlx.library.widget.datepicker.WheelView;
import com.bradarix.tlx.module.main.view.impl.MainActivity;
import com.bradarix.tlx.module.passenger.view.impl.PassengerListActivity;
import com.bradarix.tlx.module.passenger.view.impl.UserEditPassengerActivity;
import com.bradarix.tlx.tools.network.constant.Enum;
import com.bradarix.tlx.widget.item.CommonEditSettingItem;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static com.bradarix.tlx.AppTestSupport.lastDialog;
import static com.bradarix.tlx.AppTestSupport.idleUntil;
import static com.bradarix.tlx.AppTestSupport.tap;
import static com.bradarix.tlx.AppTestSupport.texts;
import static com.bradarix.tlx.AppTestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Saved passengers: the profile tab's entry opens the list, whose add, edit and delete go to
 * the backend; and the name and ID rules of the request classes.
 */
@RunWith(RobolectricTestRunner.class)
public class PassengerTest {
    @BeforeClass
    public static void backend() {
        // The returned server is not kept, as these tests read only the screens.
        AppTestSupport.startBackend();
    }

    @Test
    public void addChangeAndDeleteAPassengerFromTheProfileTab() throws Exception {
        AppTestSupport.login();
        MainActivity main = AppTestSupport.openProfileTab().get();
        tap(main.getWindow().getDecorView(), "常用旅客");
        // The route intent is kept so that fresh lists can be built from it later.
        Intent route = shadowOf(main).getNextStartedActivity();
        // visible() attaches the window, so the rows are laid out for texts and taps.
        PassengerListActivity list = Robolectric.buildActivity(PassengerListActivity.class, route).setup().visible().get();
        View listScreen = list.getWindow().getDecorView();
        // This list shows the pinyin name with a slash between surname and given name.
        idleUntil("the seeded passenger", () -> texts(listScreen).contains("张伟 ZHANG/WEI\n身份证 110101198809090017"));

        // Add: names, a birthday from the wheels, an ID card typed wrong and then right.
        tap(listScreen, "添加");
        ShadowActivity.IntentForResult add = shadowOf(list).getNextStartedActivityForResult();
        UserEditPassengerActivity edit = Robolectric.buildActivity(UserEditPassengerActivity.class, add.intent).setup().visible().get();
        View editScreen = edit.getWindow().getDecorView();
        type(edit, R.id.cesi_edit_customer_cn_name, "李娜");
        type(edit, R.id.cesi_edit_customer_sure_name, "li");
        type(edit, R.id.cesi_edit_customer_given_name, "na");
        tap(editScreen, "出生日期");
        View wheels = lastDialog();
        WheelView year = (WheelView) wheels.findViewById(R.id.year);
        // Index 92 is 1992, as the year wheel's index counts from 1900.
        year.setCurrentItem(1992 - 1900);
        tap(wheels, "确定");
        // Only the year is checked, since the month and day wheels keep their defaults.
        assertTrue(texts(editScreen).contains("1992."));
        tap(editScreen, "添加证件");
        tap(lastDialog(), "身份证");
        // The ID row just added is the first child of ll_passport.
        CommonEditSettingItem idRow = (CommonEditSettingItem) ((android.view.ViewGroup) edit.findViewById(R.id.ll_passport)).getChildAt(0);
        // This number differs from the valid one only in its last digit, which the ID check
        // rejects.
        idRow.getEditText().setText("310104199203150021");
        tap(editScreen, "保存");
        idleUntil("the ID check", () -> "身份证号格式不正确".equals(ShadowToast.getTextOfLatestToast()));
        // A failed check leaves the editor open.
        assertFalse(edit.isFinishing());
        idRow.getEditText().setText("310104199203150020");
        tap(editScreen, "保存");
        idleUntil("the passenger saved", edit::isFinishing);
        // RESULT_OK is passed explicitly, together with the editor's result intent.
        shadowOf(list).receiveResult(add.intent, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        idleUntil("the added passenger", () -> texts(listScreen).contains("李娜 LI/NA\n身份证 310104199203150020"));

        // Change: the row opens the editor with the passenger; a new mobile number is saved.
        tap(listScreen, "李娜 LI/NA");
        ShadowActivity.IntentForResult change = shadowOf(list).getNextStartedActivityForResult();
        UserEditPassengerActivity modify = Robolectric.buildActivity(UserEditPassengerActivity.class, change.intent).setup().visible().get();
        // Opened from a row, the editor is in its edit mode with that passenger's data.
        assertTrue(texts(modify.getWindow().getDecorView()).contains("编辑旅客"));
        type(modify, R.id.cesi_edit_customer_mobile, "13912345678");
        tap(modify.getWindow().getDecorView(), "保存");
        idleUntil("the change saved", modify::isFinishing);
        shadowOf(list).receiveResult(change.intent, Activity.RESULT_OK, shadowOf(modify).getResultIntent());

        // The backend keeps both: a list opened anew shows them, and the changed number.
        PassengerListActivity reopened = Robolectric.buildActivity(PassengerListActivity.class, route).setup().visible().get();
        idleUntil("both passengers", () -> texts(reopened.getWindow().getDecorView()).contains("李娜 LI/NA"));
        tap(reopened.getWindow().getDecorView(), "李娜 LI/NA");
        Intent stored = shadowOf(reopened).getNextStartedActivityForResult().intent;
        // Only a field is read here, so the screen is set up but not made visible.
        UserEditPassengerActivity shown = Robolectric.buildActivity(UserEditPassengerActivity.class, stored).setup().get();
        assertEquals("13912345678", ((CommonEditSettingItem) shown.findViewById(R.id.cesi_edit_customer_mobile)).getInputText());

        // Delete: a long press and the confirmation remove the row here and on the backend.
        View row = AppTestSupport.find(listScreen, "李娜 LI/NA");
        // The name text is not the view that handles long presses, so the loop climbs to the first
        // long-clickable ancestor.
        while (!row.isLongClickable()) {
            row = (View) row.getParent();
        }
        row.performLongClick();
        // The idle lets the confirmation dialog appear before its button is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        tap(lastDialog(), "删除");
        idleUntil("the row removed", () -> !texts(listScreen).contains("李娜"));
        PassengerListActivity after = Robolectric.buildActivity(PassengerListActivity.class, route).setup().visible().get();
        idleUntil("the list anew", () -> texts(after.getWindow().getDecorView()).contains("张伟"));
        assertFalse(texts(after.getWindow().getDecorView()).contains("李娜"));
    }

    @Test
    public void namesAndIdNumbersAreCheckedBeforeSending() {
        // The edit screen sends empty text for the fields left blank.
        AddPassengerReq add = new AddPassengerReq();
        add.mobile = "";
        add.email = "";
        add.cnName = "李";
        // A one-character Chinese name gives -11010.
        assertEquals(-11010, add.validate().code);
        add.cnName = "李娜";
        add.surName = "Li2";
        // A digit in the surname gives -11005.
        assertEquals(-11005, add.validate().code);
        add.surName = "LI";
        add.givenName = "NA";
        add.idTypes.add(idCard("310104199203150021"));
        // With valid names, the bad ID number gives -11015.
        assertEquals(-11015, add.validate().code);
        // English names are optional, and the ID card is checked without them too.
        add.surName = "";
        add.givenName = "";
        assertEquals(-11015, add.validate().code);

        // A valid ID card gives the birthday (+08:00 midnight) and, when none is chosen, the gender.
        ModifyPassengerReq modify = new ModifyPassengerReq();
        modify.mobile = "";
        modify.email = "";
        modify.cnName = "李娜";
        modify.surName = "LI";
        modify.givenName = "NA";
        modify.idTypes.add(idCard("310104199203150020"));
        assertEquals(0, modify.validate().code);
        // 310104199203150020 yields 15 March 1992 at midnight, UTC+8.
        assertEquals(new DateTime(1992, 3, 15, 0, 0, DateTimeZone.forOffsetHours(8)).getMillis(), modify.birthday);
        // No gender was set, so it is taken from the ID number.
        assertEquals(Enum.Gender.FEMALE, modify.gender);
        modify.mobile = "1391234";
        // A seven-digit mobile gives -11007, with or without English names.
        assertEquals(-11007, modify.validate().code);
        modify.surName = "";
        modify.givenName = "";
        assertEquals(-11007, modify.validate().code);
    }

    /**
     * Builds a single ID-card entry for a request's idTypes.
     */
    private static IDTypeEntity idCard(String number) {
        IDTypeEntity id = new IDTypeEntity();
        id.typeID = Enum.IDType.ID_CARD;
        id.idNumber = number;
        return id;
    }
}
