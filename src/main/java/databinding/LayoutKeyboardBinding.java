/*
 * Binds the keyboard layout's 47 buttons to final fields and checks, while binding, that every one
 * exists. inflate builds the view tree and hands its root to bind. bind looks up each button by id
 * in a fixed order, then either constructs the binding through the private constructor or throws
 * naming the first id it could not find. A binding therefore exists only when all 47 buttons were
 * found, and its fields never change afterwards.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.welbera.androidiptv.R;

/**
 * The on-screen keyboard: one button per key.
 */
public final class LayoutKeyboardBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot; it is the layout's root, the grid that holds the
   * keys, not one of the buttons.
   */
  @NonNull
  private final GridLayout rootView;

  /**
   * Each public button field is final and annotated non-null. That holds because bind throws
   * before construction whenever any lookup returns null.
   */
  @NonNull
  public final Button keyAlpha;

  @NonNull
  public final Button keyAt;

  @NonNull
  public final Button keyBravo;

  @NonNull
  public final Button keyCaplock;

  @NonNull
  public final Button keyCharlie;

  @NonNull
  public final Button keyClear;

  @NonNull
  public final Button keyComma;

  @NonNull
  public final Button keyDash;

  @NonNull
  public final Button keyDelete;

  @NonNull
  public final Button keyDelta;

  @NonNull
  public final Button keyDot;

  @NonNull
  public final Button keyEcho;

  @NonNull
  public final Button keyEnter;

  @NonNull
  public final Button keyFoxtrot;

  @NonNull
  public final Button keyGolf;

  @NonNull
  public final Button keyHotel;

  @NonNull
  public final Button keyIndia;

  @NonNull
  public final Button keyJuliet;

  @NonNull
  public final Button keyKilo;

  @NonNull
  public final Button keyLima;

  @NonNull
  public final Button keyMike;

  @NonNull
  public final Button keyNovember;

  /**
   * keyNum0 to keyNum9 come from the ids key_num_0 to key_num_9. Each id's underscores are dropped
   * and each following word is capitalised to form the field name.
   */
  @NonNull
  public final Button keyNum0;

  @NonNull
  public final Button keyNum1;

  @NonNull
  public final Button keyNum2;

  @NonNull
  public final Button keyNum3;

  @NonNull
  public final Button keyNum4;

  @NonNull
  public final Button keyNum5;

  @NonNull
  public final Button keyNum6;

  @NonNull
  public final Button keyNum7;

  @NonNull
  public final Button keyNum8;

  @NonNull
  public final Button keyNum9;

  @NonNull
  public final Button keyOscar;

  @NonNull
  public final Button keyPapa;

  @NonNull
  public final Button keyQuebec;

  @NonNull
  public final Button keyRomeo;

  @NonNull
  public final Button keyShift;

  @NonNull
  public final Button keySierra;

  @NonNull
  public final Button keySpace;

  @NonNull
  public final Button keyTab;

  @NonNull
  public final Button keyTango;

  @NonNull
  public final Button keyUniform;

  @NonNull
  public final Button keyVictor;

  @NonNull
  public final Button keyWhiskey;

  /**
   * keyXRay is read from key_x_ray, so finding this button in the layout means searching for that
   * id rather than a camel-case one.
   */
  @NonNull
  public final Button keyXRay;

  @NonNull
  public final Button keyYankee;

  @NonNull
  public final Button keyZulu;

  /**
   * Private, so bind is the only way in. Every parameter is a Button, so the compiler would accept
   * two swapped arguments. The order here must match the argument list in bind's return, or a
   * field would hold another key's button.
   */
  private LayoutKeyboardBinding(@NonNull GridLayout rootView, @NonNull Button keyAlpha, @NonNull Button keyAt, @NonNull Button keyBravo, @NonNull Button keyCaplock, @NonNull Button keyCharlie, @NonNull Button keyClear, @NonNull Button keyComma, @NonNull Button keyDash, @NonNull Button keyDelete, @NonNull Button keyDelta, @NonNull Button keyDot, @NonNull Button keyEcho, @NonNull Button keyEnter, @NonNull Button keyFoxtrot, @NonNull Button keyGolf, @NonNull Button keyHotel, @NonNull Button keyIndia, @NonNull Button keyJuliet, @NonNull Button keyKilo, @NonNull Button keyLima, @NonNull Button keyMike, @NonNull Button keyNovember, @NonNull Button keyNum0, @NonNull Button keyNum1, @NonNull Button keyNum2, @NonNull Button keyNum3, @NonNull Button keyNum4, @NonNull Button keyNum5, @NonNull Button keyNum6, @NonNull Button keyNum7, @NonNull Button keyNum8, @NonNull Button keyNum9, @NonNull Button keyOscar, @NonNull Button keyPapa, @NonNull Button keyQuebec, @NonNull Button keyRomeo, @NonNull Button keyShift, @NonNull Button keySierra, @NonNull Button keySpace, @NonNull Button keyTab, @NonNull Button keyTango, @NonNull Button keyUniform, @NonNull Button keyVictor, @NonNull Button keyWhiskey, @NonNull Button keyXRay, @NonNull Button keyYankee, @NonNull Button keyZulu) {
    // Plain assignments: nothing is checked here, because bind has already found each view
    // non-null.
    this.rootView = rootView;
    this.keyAlpha = keyAlpha;
    this.keyAt = keyAt;
    this.keyBravo = keyBravo;
    this.keyCaplock = keyCaplock;
    this.keyCharlie = keyCharlie;
    this.keyClear = keyClear;
    this.keyComma = keyComma;
    this.keyDash = keyDash;
    this.keyDelete = keyDelete;
    this.keyDelta = keyDelta;
    this.keyDot = keyDot;
    this.keyEcho = keyEcho;
    this.keyEnter = keyEnter;
    this.keyFoxtrot = keyFoxtrot;
    this.keyGolf = keyGolf;
    this.keyHotel = keyHotel;
    this.keyIndia = keyIndia;
    this.keyJuliet = keyJuliet;
    this.keyKilo = keyKilo;
    this.keyLima = keyLima;
    this.keyMike = keyMike;
    this.keyNovember = keyNovember;
    this.keyNum0 = keyNum0;
    this.keyNum1 = keyNum1;
    this.keyNum2 = keyNum2;
    this.keyNum3 = keyNum3;
    this.keyNum4 = keyNum4;
    this.keyNum5 = keyNum5;
    this.keyNum6 = keyNum6;
    this.keyNum7 = keyNum7;
    this.keyNum8 = keyNum8;
    this.keyNum9 = keyNum9;
    this.keyOscar = keyOscar;
    this.keyPapa = keyPapa;
    this.keyQuebec = keyQuebec;
    this.keyRomeo = keyRomeo;
    this.keyShift = keyShift;
    this.keySierra = keySierra;
    this.keySpace = keySpace;
    this.keyTab = keyTab;
    this.keyTango = keyTango;
    this.keyUniform = keyUniform;
    this.keyVictor = keyVictor;
    this.keyWhiskey = keyWhiskey;
    this.keyXRay = keyXRay;
    this.keyYankee = keyYankee;
    this.keyZulu = keyZulu;
  }

  /**
   * Narrows ViewBinding's View return type to GridLayout, so callers can use grid methods on the
   * root without a cast.
   */
  @Override
  @NonNull
  public GridLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout attributes from the XML cannot be resolved
   * against a parent. The view gets its parameters from whatever parent it is later added to.
   */
  @NonNull
  public static LayoutKeyboardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent true the parent must not be null, since the root is then added to it
   * directly.
   */
  @NonNull
  public static LayoutKeyboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false lets the inflater build layout parameters of the parent's type
    // without attaching. The view is added in the next step, so bind always receives the layout's
    // own root rather than the parent.
    View root = inflater.inflate(R.layout.layout_keyboard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Whether or not the root was attached, it goes through bind, so a missing button fails here
    // too.
    return bind(root);
  }

  /**
   * Works on any view below which the keyboard's ids can be found, such as a root inflated
   * elsewhere. The lookups search beneath the root, and the root must itself be a GridLayout.
   */
  @NonNull
  public static LayoutKeyboardBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so after a break it names the button that was missing.
    int id;
    // Labeled block: any failed lookup breaks out to the error code below and skips the
    // constructor. Control cannot otherwise leave the block, because it ends in a return.
    missingId: {
      // Lookups run in the alphabetical order of the ids, and only the first miss is reported. If
      // key_num_5 and key_shift were both absent, the error would name key_num_5; key_shift would
      // surface only after that one is fixed.
      id = R.id.key_alpha;
      Button keyAlpha = ViewBindings.findChildViewById(rootView, id);
      if (keyAlpha == null) {
        break missingId;
      }

      id = R.id.key_at;
      Button keyAt = ViewBindings.findChildViewById(rootView, id);
      if (keyAt == null) {
        break missingId;
      }

      id = R.id.key_bravo;
      Button keyBravo = ViewBindings.findChildViewById(rootView, id);
      if (keyBravo == null) {
        break missingId;
      }

      id = R.id.key_caplock;
      Button keyCaplock = ViewBindings.findChildViewById(rootView, id);
      if (keyCaplock == null) {
        break missingId;
      }

      id = R.id.key_charlie;
      Button keyCharlie = ViewBindings.findChildViewById(rootView, id);
      if (keyCharlie == null) {
        break missingId;
      }

      id = R.id.key_clear;
      Button keyClear = ViewBindings.findChildViewById(rootView, id);
      if (keyClear == null) {
        break missingId;
      }

      id = R.id.key_comma;
      Button keyComma = ViewBindings.findChildViewById(rootView, id);
      if (keyComma == null) {
        break missingId;
      }

      id = R.id.key_dash;
      Button keyDash = ViewBindings.findChildViewById(rootView, id);
      if (keyDash == null) {
        break missingId;
      }

      id = R.id.key_delete;
      Button keyDelete = ViewBindings.findChildViewById(rootView, id);
      if (keyDelete == null) {
        break missingId;
      }

      id = R.id.key_delta;
      Button keyDelta = ViewBindings.findChildViewById(rootView, id);
      if (keyDelta == null) {
        break missingId;
      }

      id = R.id.key_dot;
      Button keyDot = ViewBindings.findChildViewById(rootView, id);
      if (keyDot == null) {
        break missingId;
      }

      id = R.id.key_echo;
      Button keyEcho = ViewBindings.findChildViewById(rootView, id);
      if (keyEcho == null) {
        break missingId;
      }

      id = R.id.key_enter;
      Button keyEnter = ViewBindings.findChildViewById(rootView, id);
      if (keyEnter == null) {
        break missingId;
      }

      id = R.id.key_foxtrot;
      Button keyFoxtrot = ViewBindings.findChildViewById(rootView, id);
      if (keyFoxtrot == null) {
        break missingId;
      }

      id = R.id.key_golf;
      Button keyGolf = ViewBindings.findChildViewById(rootView, id);
      if (keyGolf == null) {
        break missingId;
      }

      id = R.id.key_hotel;
      Button keyHotel = ViewBindings.findChildViewById(rootView, id);
      if (keyHotel == null) {
        break missingId;
      }

      id = R.id.key_india;
      Button keyIndia = ViewBindings.findChildViewById(rootView, id);
      if (keyIndia == null) {
        break missingId;
      }

      id = R.id.key_juliet;
      Button keyJuliet = ViewBindings.findChildViewById(rootView, id);
      if (keyJuliet == null) {
        break missingId;
      }

      id = R.id.key_kilo;
      Button keyKilo = ViewBindings.findChildViewById(rootView, id);
      if (keyKilo == null) {
        break missingId;
      }

      id = R.id.key_lima;
      Button keyLima = ViewBindings.findChildViewById(rootView, id);
      if (keyLima == null) {
        break missingId;
      }

      id = R.id.key_mike;
      Button keyMike = ViewBindings.findChildViewById(rootView, id);
      if (keyMike == null) {
        break missingId;
      }

      id = R.id.key_november;
      Button keyNovember = ViewBindings.findChildViewById(rootView, id);
      if (keyNovember == null) {
        break missingId;
      }

      // The ten numbered keys are checked in a row, from key_num_0 up to key_num_9, between
      // key_november and key_oscar.
      id = R.id.key_num_0;
      Button keyNum0 = ViewBindings.findChildViewById(rootView, id);
      if (keyNum0 == null) {
        break missingId;
      }

      id = R.id.key_num_1;
      Button keyNum1 = ViewBindings.findChildViewById(rootView, id);
      if (keyNum1 == null) {
        break missingId;
      }

      id = R.id.key_num_2;
      Button keyNum2 = ViewBindings.findChildViewById(rootView, id);
      if (keyNum2 == null) {
        break missingId;
      }

      id = R.id.key_num_3;
      Button keyNum3 = ViewBindings.findChildViewById(rootView, id);
      if (keyNum3 == null) {
        break missingId;
      }

      id = R.id.key_num_4;
      Button keyNum4 = ViewBindings.findChildViewById(rootView, id);
      if (keyNum4 == null) {
        break missingId;
      }

      id = R.id.key_num_5;
      Button keyNum5 = ViewBindings.findChildViewById(rootView, id);
      if (keyNum5 == null) {
        break missingId;
      }

      id = R.id.key_num_6;
      Button keyNum6 = ViewBindings.findChildViewById(rootView, id);
      if (keyNum6 == null) {
        break missingId;
      }

      id = R.id.key_num_7;
      Button keyNum7 = ViewBindings.findChildViewById(rootView, id);
      if (keyNum7 == null) {
        break missingId;
      }

      id = R.id.key_num_8;
      Button keyNum8 = ViewBindings.findChildViewById(rootView, id);
      if (keyNum8 == null) {
        break missingId;
      }

      id = R.id.key_num_9;
      Button keyNum9 = ViewBindings.findChildViewById(rootView, id);
      if (keyNum9 == null) {
        break missingId;
      }

      id = R.id.key_oscar;
      Button keyOscar = ViewBindings.findChildViewById(rootView, id);
      if (keyOscar == null) {
        break missingId;
      }

      id = R.id.key_papa;
      Button keyPapa = ViewBindings.findChildViewById(rootView, id);
      if (keyPapa == null) {
        break missingId;
      }

      id = R.id.key_quebec;
      Button keyQuebec = ViewBindings.findChildViewById(rootView, id);
      if (keyQuebec == null) {
        break missingId;
      }

      id = R.id.key_romeo;
      Button keyRomeo = ViewBindings.findChildViewById(rootView, id);
      if (keyRomeo == null) {
        break missingId;
      }

      id = R.id.key_shift;
      Button keyShift = ViewBindings.findChildViewById(rootView, id);
      if (keyShift == null) {
        break missingId;
      }

      id = R.id.key_sierra;
      Button keySierra = ViewBindings.findChildViewById(rootView, id);
      if (keySierra == null) {
        break missingId;
      }

      id = R.id.key_space;
      Button keySpace = ViewBindings.findChildViewById(rootView, id);
      if (keySpace == null) {
        break missingId;
      }

      id = R.id.key_tab;
      Button keyTab = ViewBindings.findChildViewById(rootView, id);
      if (keyTab == null) {
        break missingId;
      }

      id = R.id.key_tango;
      Button keyTango = ViewBindings.findChildViewById(rootView, id);
      if (keyTango == null) {
        break missingId;
      }

      id = R.id.key_uniform;
      Button keyUniform = ViewBindings.findChildViewById(rootView, id);
      if (keyUniform == null) {
        break missingId;
      }

      id = R.id.key_victor;
      Button keyVictor = ViewBindings.findChildViewById(rootView, id);
      if (keyVictor == null) {
        break missingId;
      }

      id = R.id.key_whiskey;
      Button keyWhiskey = ViewBindings.findChildViewById(rootView, id);
      if (keyWhiskey == null) {
        break missingId;
      }

      id = R.id.key_x_ray;
      Button keyXRay = ViewBindings.findChildViewById(rootView, id);
      if (keyXRay == null) {
        break missingId;
      }

      id = R.id.key_yankee;
      Button keyYankee = ViewBindings.findChildViewById(rootView, id);
      if (keyYankee == null) {
        break missingId;
      }

      // key_zulu is the last lookup; getting past its check means all 47 buttons were found.
      id = R.id.key_zulu;
      Button keyZulu = ViewBindings.findChildViewById(rootView, id);
      if (keyZulu == null) {
        break missingId;
      }

      // The cast needs the root to be a GridLayout, or a ClassCastException is thrown even though
      // every button was found. The arguments follow the constructor's parameter order one for
      // one.
      return new LayoutKeyboardBinding((GridLayout) rootView, keyAlpha, keyAt, keyBravo, keyCaplock, keyCharlie, keyClear, keyComma, keyDash, keyDelete, keyDelta, keyDot, keyEcho, keyEnter, keyFoxtrot, keyGolf, keyHotel, keyIndia, keyJuliet, keyKilo, keyLima, keyMike, keyNovember, keyNum0, keyNum1, keyNum2, keyNum3, keyNum4, keyNum5, keyNum6, keyNum7, keyNum8, keyNum9, keyOscar, keyPapa, keyQuebec, keyRomeo, keyShift, keySierra, keySpace, keyTab, keyTango, keyUniform, keyVictor, keyWhiskey, keyXRay, keyYankee, keyZulu);
    }
    // getResourceName turns the failing id into its full name, of the form package:id/entry. A
    // missing key_tab therefore gives a message ending in id/key_tab.
    String missingId = rootView.getResources().getResourceName(id);
    // An exception is thrown rather than null returned, so a caller never receives a partly bound
    // keyboard.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
