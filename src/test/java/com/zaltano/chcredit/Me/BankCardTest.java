/*
 * Tests for the user's bank cards, all starting logged in on the card list with one card. A card
 * is added by name and number, which chooses the bank and card type. A code to the bank's phone is
 * then requested, typed and confirmed, after which the list holds two rows and both add screens
 * finish. Other tests cover an unknown card prefix, a wrong code, a number with a trailing space,
 * picking a card photo from the gallery, and the detail screen that shows the card and removes it.
 */
package com.zaltano.chcredit.Me;

import static com.zaltano.chcredit.Steps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.ListView;

import com.zaltano.chcredit.R;
import com.zaltano.chcredit.activity.Me.MeAddCardActivity;
import com.zaltano.chcredit.activity.Me.MeBankCarActivity;
import com.zaltano.chcredit.activity.Me.MeBankDetilActivity;
import com.zaltano.chcredit.activity.Me.MeCardInformationActivity;
import com.zaltano.chcredit.activity.Me.RegistraGetCameraPhotoActNew;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

/** My bank cards: the list, adding one (type, photo, code to the bank's phone), its detail and removal. */
@RunWith(RobolectricTestRunner.class)
public class BankCardTest {
    private Backend backend;
    /**
     * The list screen stays open through each test, so rows added or removed from other screens
     * are checked on this same instance.
     */
    private MeBankCarActivity cards;

    @Before
    public void myCards() {
        backend = backend();
        login("13800138000", "123456");
        cards = Robolectric.setupActivity(MeBankCarActivity.class);
        // Each test starts from a list holding one card.
        rows(list(), 1);
    }

    /**
     * Looked up on every call rather than kept, so it always reads the screen's current list view.
     */
    private ListView list() {
        return (ListView) cards.findViewById(R.id.lv_me_bankcard);
    }

    @Test
    public void cardIsAddedWithItsBankAndACodeSentToTheBanksPhone() {
        tap(cards, R.id.iv_addcard);
        MeAddCardActivity add = opened(cards, MeAddCardActivity.class);
        type(add, R.id.et_card_name, "张三");
        type(add, R.id.et_me_cardname, "6217000010012345678");
        tap(add, R.id.ll_addcard_next);
        // The bank name is passed on in the name extra, chosen from the typed card number, and the
        // info screen shows the card type.
        Intent next = next(add, MeCardInformationActivity.class);
        assertEquals("中国建设银行", next.getStringExtra("name"));
        MeCardInformationActivity info = open(MeCardInformationActivity.class, next);
        assertEquals("借记卡", text(info, R.id.et_card_type));
        type(info, R.id.et_card_phone, "13800138000");
        // The code is requested here before smsCode reads it from the store, so this tap must come
        // first.
        assertEquals("验证码已发送", tapForToast(info, R.id.tv_card_code));
        type(info, R.id.phone_code, backend.store.smsCode("13800138000"));
        tap(info, R.id.ll_regis_next);
        rows(list(), 2);
        // Confirming finishes both the info screen and the add screen, returning to the list.
        assertTrue(info.isFinishing());
        assertTrue(add.isFinishing());
    }

    @Test
    public void unknownCardAndWrongCodeAreRefused() {
        MeAddCardActivity add = Robolectric.setupActivity(MeAddCardActivity.class);
        type(add, R.id.et_card_name, "张三");
        type(add, R.id.et_me_cardname, "9999000010012345678");
        // A number whose prefix is not known stops at the add screen with a toast.
        assertEquals("暂不支持该银行卡", tapForToast(add, R.id.ll_addcard_next));
        // The info screen is opened with the extras it reads, cardname, type, name, code and
        // cardno, skipping the add screen.
        Intent intent = new Intent().putExtra("cardname", "张三").putExtra("type", "借记卡").putExtra("name", "中国建设银行")
                .putExtra("code", "CCB").putExtra("cardno", "6217000010012345678");
        MeCardInformationActivity info = open(MeCardInformationActivity.class, intent);
        type(info, R.id.et_card_phone, "13800138000");
        type(info, R.id.phone_code, "000000");
        assertEquals("验证码错误", tapForToast(info, R.id.ll_regis_next));
        // After the wrong code the store still holds only the starting card.
        assertEquals(1, backend.store.list("bankCards").size());
    }

    @Test
    public void cardNumberTypedWithATrailingSpaceIsBound() {
        MeAddCardActivity add = Robolectric.setupActivity(MeAddCardActivity.class);
        type(add, R.id.et_card_name, "张三");
        // The trailing space must not stop the card from being recognised and bound.
        type(add, R.id.et_me_cardname, "6217000010012345678 ");
        tap(add, R.id.ll_addcard_next);
        MeCardInformationActivity info = opened(add, MeCardInformationActivity.class);
        type(info, R.id.et_card_phone, "13800138000");
        assertEquals("验证码已发送", tapForToast(info, R.id.tv_card_code));
        type(info, R.id.phone_code, backend.store.smsCode("13800138000"));
        tap(info, R.id.ll_regis_next);
        rows(list(), 2);
    }

    @Test
    public void cardPhotoIsPickedFromTheGallery() throws Exception {
        RegistraGetCameraPhotoActNew photo = Robolectric.setupActivity(RegistraGetCameraPhotoActNew.class);
        tap(photo, R.id.ll_album);
        Intent pick = shadowOf(photo).getNextStartedActivityForResult().intent;
        // The gallery result is fed back, and the card photo view must then hold a drawable.
        shadowOf(photo).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(galleryPicture())));
        assertNotNull(((ImageView) photo.findViewById(R.id.iv_card_photo)).getDrawable());
    }

    @Test
    public void detailShowsTheCardAndRemovesIt() {
        tapRow(list(), 0);
        MeBankDetilActivity detail = opened(cards, MeBankDetilActivity.class);
        assertEquals("中国工商银行", text(detail, R.id.tv_card_name));
        // The detail shows the bank and the last four digits of the first card, and unbinding
        // leaves the list empty and finishes the detail screen.
        assertEquals("3445", text(detail, R.id.tv_card_num));
        assertEquals("解绑成功", tapForToast(detail, R.id.ll_me_outbind));
        rows(list(), 0);
        assertTrue(detail.isFinishing());
    }
}
