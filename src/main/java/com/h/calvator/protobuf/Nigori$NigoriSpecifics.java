/*
 * Holds one NigoriSpecifics message: an optional EncryptedData sub-message, sixteen optional
 * booleans and a repeated list of DeviceInformation entries, all filled by the builder's
 * buildPartial. bitField bits 0x1 to 0x10000 mark which optional fields were set. The list has no
 * bit, so its emptiness alone decides whether anything is written for it. The write method first
 * memoizes the total size, then emits the set fields in field-number order followed by every list
 * entry as field 28. newBuilder(prototype) copies a message into a fresh builder through
 * mergeFrom. The shared default instance, with every bit clear, is what mergeFrom recognises as
 * empty.
 */
package com.h.calvator.protobuf;

import com.google.protobuf.f;
import com.google.protobuf.m;
import com.google.protobuf.w;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

/**
 * Protobuf message {@code NigoriSpecifics}.
 */
public final class Nigori$NigoriSpecifics
    extends w
    implements Nigori$NigoriSpecificsOrBuilder
   {
  // Use Nigori$NigoriSpecifics.newBuilder() to construct.
  Nigori$NigoriSpecifics() {
    
  }

  // Only used to create the default instance.
  private Nigori$NigoriSpecifics(char noInit) {
    super((byte) 0);
  }
  
  /**
   * Built once with every boolean false, the EncryptedData default and an empty list; bitField
   * stays 0, so every has-method on it returns false.
   */
  private static final Nigori$NigoriSpecifics DEFAULT_INSTANCE;
  static {
    DEFAULT_INSTANCE = new Nigori$NigoriSpecifics('\0');
    DEFAULT_INSTANCE.encrypted = EncryptedData$EncryptedData.getDefaultInstance();
    DEFAULT_INSTANCE.usingExplicitPassphrase = false;
    DEFAULT_INSTANCE.encryptBookmarks = false;
    DEFAULT_INSTANCE.encryptPreferences = false;
    DEFAULT_INSTANCE.encryptAutofillProfile = false;
    DEFAULT_INSTANCE.encryptAutofill = false;
    DEFAULT_INSTANCE.encryptThemes = false;
    DEFAULT_INSTANCE.encryptTypedUrls = false;
    DEFAULT_INSTANCE.encryptExtensions = false;
    DEFAULT_INSTANCE.encryptSessions = false;
    DEFAULT_INSTANCE.encryptApps = false;
    DEFAULT_INSTANCE.encryptSearchEngines = false;
    DEFAULT_INSTANCE.syncTabs = false;
    DEFAULT_INSTANCE.encryptEverything = false;
    DEFAULT_INSTANCE.encryptExtensionSettings = false;
    DEFAULT_INSTANCE.encryptAppNotifications = false;
    DEFAULT_INSTANCE.encryptAppSettings = false;
    DEFAULT_INSTANCE.deviceInformation = Collections.emptyList();
  }
  
  public static Nigori$NigoriSpecifics getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }
  
  public final Nigori$NigoriSpecifics getDefaultInstanceForType() {
    return DEFAULT_INSTANCE;
  }
  
  /**
   * Field 1 is 0x1, field 2 is 0x2, and field n from 13 to 27 is 1 << (n − 11); for example,
   * encrypt_app_settings = 27 is 1 << 16 = 0x10000.
   */
  int bitField;
  // optional EncryptedData encrypted = 1;
  EncryptedData$EncryptedData encrypted;
  /**
   * <code>optional EncryptedData encrypted = 1;</code>
   */
  public boolean hasEncrypted() {
    // Presence comes from the bit alone; without the bit, getEncrypted returns the EncryptedData
    // default, because the builder only assigns encrypted together with its bit.
    return ((bitField & 0x00000001) == 0x00000001);
  }
  /**
   * <code>optional EncryptedData encrypted = 1;</code>
   */
  public EncryptedData$EncryptedData getEncrypted() {
    return encrypted;
  }
  
  // optional bool using_explicit_passphrase = 2;
  boolean usingExplicitPassphrase;
  /**
   * <code>optional bool using_explicit_passphrase = 2;</code>
   */
  public boolean hasUsingExplicitPassphrase() {
    // A present false and an absent field both give false from the getter; only the has-method
    // separates them, and only present fields are written.
    return ((bitField & 0x00000002) == 0x00000002);
  }
  /**
   * <code>optional bool using_explicit_passphrase = 2;</code>
   */
  public boolean getUsingExplicitPassphrase() {
    return usingExplicitPassphrase;
  }
  
  // optional bool encrypt_bookmarks = 13;
  boolean encryptBookmarks;
  /**
   * <code>optional bool encrypt_bookmarks = 13;</code>
   */
  public boolean hasEncryptBookmarks() {
    // Field 13 takes bit 0x4, the first of the consecutive bits 0x4 to 0x10000 used by fields 13
    // to 27.
    return ((bitField & 0x00000004) == 0x00000004);
  }
  /**
   * <code>optional bool encrypt_bookmarks = 13;</code>
   */
  public boolean getEncryptBookmarks() {
    return encryptBookmarks;
  }
  
  // optional bool encrypt_preferences = 14;
  boolean encryptPreferences;
  /**
   * <code>optional bool encrypt_preferences = 14;</code>
   */
  public boolean hasEncryptPreferences() {
    return ((bitField & 0x00000008) == 0x00000008);
  }
  /**
   * <code>optional bool encrypt_preferences = 14;</code>
   */
  public boolean getEncryptPreferences() {
    return encryptPreferences;
  }
  
  // optional bool encrypt_autofill_profile = 15;
  boolean encryptAutofillProfile;
  /**
   * <code>optional bool encrypt_autofill_profile = 15;</code>
   */
  public boolean hasEncryptAutofillProfile() {
    return ((bitField & 0x00000010) == 0x00000010);
  }
  /**
   * <code>optional bool encrypt_autofill_profile = 15;</code>
   */
  public boolean getEncryptAutofillProfile() {
    return encryptAutofillProfile;
  }
  
  // optional bool encrypt_autofill = 16;
  boolean encryptAutofill;
  /**
   * <code>optional bool encrypt_autofill = 16;</code>
   */
  public boolean hasEncryptAutofill() {
    return ((bitField & 0x00000020) == 0x00000020);
  }
  /**
   * <code>optional bool encrypt_autofill = 16;</code>
   */
  public boolean getEncryptAutofill() {
    return encryptAutofill;
  }
  
  // optional bool encrypt_themes = 17;
  boolean encryptThemes;
  /**
   * <code>optional bool encrypt_themes = 17;</code>
   */
  public boolean hasEncryptThemes() {
    return ((bitField & 0x00000040) == 0x00000040);
  }
  /**
   * <code>optional bool encrypt_themes = 17;</code>
   */
  public boolean getEncryptThemes() {
    return encryptThemes;
  }
  
  // optional bool encrypt_typed_urls = 18;
  boolean encryptTypedUrls;
  /**
   * <code>optional bool encrypt_typed_urls = 18;</code>
   */
  public boolean hasEncryptTypedUrls() {
    return ((bitField & 0x00000080) == 0x00000080);
  }
  /**
   * <code>optional bool encrypt_typed_urls = 18;</code>
   */
  public boolean getEncryptTypedUrls() {
    return encryptTypedUrls;
  }
  
  // optional bool encrypt_extensions = 19;
  boolean encryptExtensions;
  /**
   * <code>optional bool encrypt_extensions = 19;</code>
   */
  public boolean hasEncryptExtensions() {
    return ((bitField & 0x00000100) == 0x00000100);
  }
  /**
   * <code>optional bool encrypt_extensions = 19;</code>
   */
  public boolean getEncryptExtensions() {
    return encryptExtensions;
  }
  
  // optional bool encrypt_sessions = 20;
  boolean encryptSessions;
  /**
   * <code>optional bool encrypt_sessions = 20;</code>
   */
  public boolean hasEncryptSessions() {
    return ((bitField & 0x00000200) == 0x00000200);
  }
  /**
   * <code>optional bool encrypt_sessions = 20;</code>
   */
  public boolean getEncryptSessions() {
    return encryptSessions;
  }
  
  // optional bool encrypt_apps = 21;
  boolean encryptApps;
  /**
   * <code>optional bool encrypt_apps = 21;</code>
   */
  public boolean hasEncryptApps() {
    return ((bitField & 0x00000400) == 0x00000400);
  }
  /**
   * <code>optional bool encrypt_apps = 21;</code>
   */
  public boolean getEncryptApps() {
    return encryptApps;
  }
  
  // optional bool encrypt_search_engines = 22;
  boolean encryptSearchEngines;
  /**
   * <code>optional bool encrypt_search_engines = 22;</code>
   */
  public boolean hasEncryptSearchEngines() {
    return ((bitField & 0x00000800) == 0x00000800);
  }
  /**
   * <code>optional bool encrypt_search_engines = 22;</code>
   */
  public boolean getEncryptSearchEngines() {
    return encryptSearchEngines;
  }
  
  // optional bool sync_tabs = 23;
  boolean syncTabs;
  /**
   * <code>optional bool sync_tabs = 23;</code>
   */
  public boolean hasSyncTabs() {
    // Field 23 takes 1 << 12 = 0x1000.
    return ((bitField & 0x00001000) == 0x00001000);
  }
  /**
   * <code>optional bool sync_tabs = 23;</code>
   */
  public boolean getSyncTabs() {
    return syncTabs;
  }
  
  // optional bool encrypt_everything = 24;
  boolean encryptEverything;
  /**
   * <code>optional bool encrypt_everything = 24;</code>
   */
  public boolean hasEncryptEverything() {
    // Field 24 takes 1 << 13 = 0x2000.
    return ((bitField & 0x00002000) == 0x00002000);
  }
  /**
   * <code>optional bool encrypt_everything = 24;</code>
   */
  public boolean getEncryptEverything() {
    return encryptEverything;
  }
  
  // optional bool encrypt_extension_settings = 25;
  boolean encryptExtensionSettings;
  /**
   * <code>optional bool encrypt_extension_settings = 25;</code>
   */
  public boolean hasEncryptExtensionSettings() {
    return ((bitField & 0x00004000) == 0x00004000);
  }
  /**
   * <code>optional bool encrypt_extension_settings = 25;</code>
   */
  public boolean getEncryptExtensionSettings() {
    return encryptExtensionSettings;
  }
  
  // optional bool encrypt_app_notifications = 26;
  boolean encryptAppNotifications;
  /**
   * <code>optional bool encrypt_app_notifications = 26;</code>
   */
  public boolean hasEncryptAppNotifications() {
    return ((bitField & 0x00008000) == 0x00008000);
  }
  /**
   * <code>optional bool encrypt_app_notifications = 26;</code>
   */
  public boolean getEncryptAppNotifications() {
    return encryptAppNotifications;
  }
  
  // optional bool encrypt_app_settings = 27;
  boolean encryptAppSettings;
  /**
   * <code>optional bool encrypt_app_settings = 27;</code>
   */
  public boolean hasEncryptAppSettings() {
    // Field 27 takes the highest message bit, 0x10000; the builder's 0x20000 list bit is never
    // copied here.
    return ((bitField & 0x00010000) == 0x00010000);
  }
  /**
   * <code>optional bool encrypt_app_settings = 27;</code>
   */
  public boolean getEncryptAppSettings() {
    return encryptAppSettings;
  }
  
  // repeated DeviceInformation device_information = 28;
  List deviceInformation;
  /**
   * <code>repeated DeviceInformation device_information = 28;</code>
   */
  public List getDeviceInformationList() {
    // Returns the stored list itself, which the builder hands over as Collections.emptyList or as
    // a read-only wrapper made by buildPartial.
    return deviceInformation;
  }
  /**
   * <code>repeated DeviceInformation device_information = 28;</code>
   */
  public List getDeviceInformationOrBuilderList() {
    // Returns the same list object as getDeviceInformationList.
    return deviceInformation;
  }
  /**
   * <code>repeated DeviceInformation device_information = 28;</code>
   */
  public int getDeviceInformationCount() {
    return deviceInformation.size();
  }
  
  
  
  private byte memoizedIsInitialized = -1;
  @Override
  public final void a(f output)
    throws IOException {
    // The size memo is filled before any write. The sub-message goes through output.b and each
    // boolean through output.a with its field number.
    getSerializedSize();
    if (((bitField & 0x00000001) == 0x00000001)) {
      output.b(1, encrypted);
    }
    if (((bitField & 0x00000002) == 0x00000002)) {
      output.a(2, usingExplicitPassphrase);
    }
    if (((bitField & 0x00000004) == 0x00000004)) {
      output.a(13, encryptBookmarks);
    }
    if (((bitField & 0x00000008) == 0x00000008)) {
      output.a(14, encryptPreferences);
    }
    if (((bitField & 0x00000010) == 0x00000010)) {
      output.a(15, encryptAutofillProfile);
    }
    if (((bitField & 0x00000020) == 0x00000020)) {
      output.a(16, encryptAutofill);
    }
    if (((bitField & 0x00000040) == 0x00000040)) {
      output.a(17, encryptThemes);
    }
    if (((bitField & 0x00000080) == 0x00000080)) {
      output.a(18, encryptTypedUrls);
    }
    if (((bitField & 0x00000100) == 0x00000100)) {
      output.a(19, encryptExtensions);
    }
    if (((bitField & 0x00000200) == 0x00000200)) {
      output.a(20, encryptSessions);
    }
    if (((bitField & 0x00000400) == 0x00000400)) {
      output.a(21, encryptApps);
    }
    if (((bitField & 0x00000800) == 0x00000800)) {
      output.a(22, encryptSearchEngines);
    }
    if (((bitField & 0x00001000) == 0x00001000)) {
      output.a(23, syncTabs);
    }
    if (((bitField & 0x00002000) == 0x00002000)) {
      output.a(24, encryptEverything);
    }
    if (((bitField & 0x00004000) == 0x00004000)) {
      output.a(25, encryptExtensionSettings);
    }
    if (((bitField & 0x00008000) == 0x00008000)) {
      output.a(26, encryptAppNotifications);
    }
    if (((bitField & 0x00010000) == 0x00010000)) {
      output.a(27, encryptAppSettings);
    }
    // List entries are written after field 27, each as a separate field-28 entry in list order; an
    // empty list writes nothing.
    for (int i = 0; i < deviceInformation.size(); i++) {
      output.b(28, (m) deviceInformation.get(i));
    }
  }
  
  /**
   * -1 marks the size as not yet computed; sizes are never negative, so the sentinel cannot clash
   * with a real total.
   */
  private int memoizedSerializedSize = -1;
  @Override
  public final int getSerializedSize() {
    int size = memoizedSerializedSize;
    if (size != -1) return size;
  
    size = 0;
    if (((bitField & 0x00000001) == 0x00000001)) {
      // The sub-message contributes f.d(1, encrypted), counted only when bit 0x1 is set.
      size += f
        .d(1, encrypted);
    }
    if (((bitField & 0x00000002) == 0x00000002)) {
      // Boolean fields pass only their field number to f.c, so their contribution does not depend
      // on whether the value is true or false.
      size += f
        .c(2);
    }
    if (((bitField & 0x00000004) == 0x00000004)) {
      size += f
        .c(13);
    }
    if (((bitField & 0x00000008) == 0x00000008)) {
      size += f
        .c(14);
    }
    if (((bitField & 0x00000010) == 0x00000010)) {
      size += f
        .c(15);
    }
    if (((bitField & 0x00000020) == 0x00000020)) {
      size += f
        .c(16);
    }
    if (((bitField & 0x00000040) == 0x00000040)) {
      size += f
        .c(17);
    }
    if (((bitField & 0x00000080) == 0x00000080)) {
      size += f
        .c(18);
    }
    if (((bitField & 0x00000100) == 0x00000100)) {
      size += f
        .c(19);
    }
    if (((bitField & 0x00000200) == 0x00000200)) {
      size += f
        .c(20);
    }
    if (((bitField & 0x00000400) == 0x00000400)) {
      size += f
        .c(21);
    }
    if (((bitField & 0x00000800) == 0x00000800)) {
      size += f
        .c(22);
    }
    if (((bitField & 0x00001000) == 0x00001000)) {
      size += f
        .c(23);
    }
    if (((bitField & 0x00002000) == 0x00002000)) {
      size += f
        .c(24);
    }
    if (((bitField & 0x00004000) == 0x00004000)) {
      size += f
        .c(25);
    }
    if (((bitField & 0x00008000) == 0x00008000)) {
      size += f
        .c(26);
    }
    if (((bitField & 0x00010000) == 0x00010000)) {
      size += f
        .c(27);
    }
    // Each list entry adds its own f.d(28, entry), so the list's share grows with its length; an
    // empty list adds 0.
    for (int i = 0; i < deviceInformation.size(); i++) {
      size += f
        .d(28, (m) deviceInformation.get(i));
    }
    // The stored total is returned on every later call without re-reading the fields.
    memoizedSerializedSize = size;
    return size;
  }
  
  /**
   * Returns an empty builder with every bit clear and an empty device list.
   */
  public static Nigori$NigoriSpecifics$Builder newBuilder() {
    return new Nigori$NigoriSpecifics$Builder();
  }
  /**
   * The new builder starts empty, so every set field of prototype is copied, and encrypted is
   * taken as is rather than merged. The prototype's device list is shared with bit 0x20000 clear.
   */
  public static Nigori$NigoriSpecifics$Builder newBuilder(Nigori$NigoriSpecifics prototype) {
    return new Nigori$NigoriSpecifics$Builder().mergeFrom(prototype);
  }
}
