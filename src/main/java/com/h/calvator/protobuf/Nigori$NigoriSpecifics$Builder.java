/*
 * Assembles a NigoriSpecifics message from an input stream, from another message through
 * mergeFrom, or from itself through clone. bitField bits 0x1 to 0x10000 mark which of the
 * seventeen optional fields, the encrypted sub-message and sixteen booleans, have been assigned.
 * Bit 0x20000 instead records that deviceInformation is an ArrayList owned by this builder.
 * buildPartial passes the first seventeen bits to the message, wraps the list read-only and clears
 * bit 0x20000, so any later append first copies the list through ensureDeviceInformationIsMutable.
 * The encrypted field is merged rather than replaced when a value is already present, while
 * booleans are overwritten and device entries appended.
 */
package com.h.calvator.protobuf;

import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.h;
import com.google.protobuf.i;
import com.google.protobuf.j;
import com.google.protobuf.k;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Builder for {@link Nigori$NigoriSpecifics}.
 */
public final class Nigori$NigoriSpecifics$Builder
    extends i
    implements Nigori$NigoriSpecificsOrBuilder
    {
  /**
   * Both stream entry points delegate to mergeFromStream, which passes the registry on to the
   * nested message parses.
   */
  @Override
public final j a(h input,
      ExtensionRegistryLite extensionRegistry)  {
    return mergeFromStream(input, extensionRegistry);
  }

@Override
public final k b(h input,
      ExtensionRegistryLite extensionRegistry)  {
    return mergeFromStream(input, extensionRegistry);
  }

@Override
public final i clone() {
    // The fresh builder's list is empty, so mergeFrom shares the just-wrapped device list with bit
    // 0x20000 clear, and neither builder can change it without copying first.
    return new Nigori$NigoriSpecifics$Builder().mergeFrom(buildPartial());
  }

  Nigori$NigoriSpecifics$Builder() {
    
  }
  
  /**
   * Bits 0x1 to 0x10000 follow field order: field 1 is 0x1, field 2 is 0x2, and field n from 13 to
   * 27 is 1 << (n − 11), so encrypt_everything = 24 is 0x2000. Bit 0x20000 marks list ownership
   * and never reaches the message.
   */
  private int bitField;
  
  // optional EncryptedData encrypted = 1;
  private EncryptedData$EncryptedData encrypted = EncryptedData$EncryptedData.getDefaultInstance();
  
  // optional bool using_explicit_passphrase = 2;
  private boolean usingExplicitPassphrase ;
  
  // optional bool encrypt_bookmarks = 13;
  private boolean encryptBookmarks ;
  
  // optional bool encrypt_preferences = 14;
  private boolean encryptPreferences ;
  
  // optional bool encrypt_autofill_profile = 15;
  private boolean encryptAutofillProfile ;
  
  // optional bool encrypt_autofill = 16;
  private boolean encryptAutofill ;
  
  // optional bool encrypt_themes = 17;
  private boolean encryptThemes ;
  
  // optional bool encrypt_typed_urls = 18;
  private boolean encryptTypedUrls ;
  
  // optional bool encrypt_extensions = 19;
  private boolean encryptExtensions ;
  
  // optional bool encrypt_sessions = 20;
  private boolean encryptSessions ;
  
  // optional bool encrypt_apps = 21;
  private boolean encryptApps ;
  
  // optional bool encrypt_search_engines = 22;
  private boolean encryptSearchEngines ;
  
  // optional bool sync_tabs = 23;
  private boolean syncTabs ;
  
  // optional bool encrypt_everything = 24;
  private boolean encryptEverything ;
  
  // optional bool encrypt_extension_settings = 25;
  private boolean encryptExtensionSettings ;
  
  // optional bool encrypt_app_notifications = 26;
  private boolean encryptAppNotifications ;
  
  // optional bool encrypt_app_settings = 27;
  private boolean encryptAppSettings ;
  
  // repeated DeviceInformation device_information = 28;
  private List deviceInformation = Collections.emptyList();
  
  /**
   * Values are copied whatever their bits, so an unset boolean carries false and an unset
   * encrypted carries the EncryptedData default. from_bitField is read once, while the list test
   * reads bitField live because this method clears bit 0x20000. For example, bitField 0x20003
   * gives result.bitField 0x3 and leaves the builder at 0x3, its list now read-only and shared.
   */
  public final Nigori$NigoriSpecifics buildPartial() {
    Nigori$NigoriSpecifics result = new Nigori$NigoriSpecifics();
    int from_bitField = bitField;
    int to_bitField = 0;
    if (((from_bitField & 0x00000001) == 0x00000001)) {
      to_bitField |= 0x00000001;
    }
    result.encrypted = encrypted;
    if (((from_bitField & 0x00000002) == 0x00000002)) {
      to_bitField |= 0x00000002;
    }
    result.usingExplicitPassphrase = usingExplicitPassphrase;
    if (((from_bitField & 0x00000004) == 0x00000004)) {
      to_bitField |= 0x00000004;
    }
    result.encryptBookmarks = encryptBookmarks;
    if (((from_bitField & 0x00000008) == 0x00000008)) {
      to_bitField |= 0x00000008;
    }
    result.encryptPreferences = encryptPreferences;
    if (((from_bitField & 0x00000010) == 0x00000010)) {
      to_bitField |= 0x00000010;
    }
    result.encryptAutofillProfile = encryptAutofillProfile;
    if (((from_bitField & 0x00000020) == 0x00000020)) {
      to_bitField |= 0x00000020;
    }
    result.encryptAutofill = encryptAutofill;
    if (((from_bitField & 0x00000040) == 0x00000040)) {
      to_bitField |= 0x00000040;
    }
    result.encryptThemes = encryptThemes;
    if (((from_bitField & 0x00000080) == 0x00000080)) {
      to_bitField |= 0x00000080;
    }
    result.encryptTypedUrls = encryptTypedUrls;
    if (((from_bitField & 0x00000100) == 0x00000100)) {
      to_bitField |= 0x00000100;
    }
    result.encryptExtensions = encryptExtensions;
    if (((from_bitField & 0x00000200) == 0x00000200)) {
      to_bitField |= 0x00000200;
    }
    result.encryptSessions = encryptSessions;
    if (((from_bitField & 0x00000400) == 0x00000400)) {
      to_bitField |= 0x00000400;
    }
    result.encryptApps = encryptApps;
    if (((from_bitField & 0x00000800) == 0x00000800)) {
      to_bitField |= 0x00000800;
    }
    result.encryptSearchEngines = encryptSearchEngines;
    if (((from_bitField & 0x00001000) == 0x00001000)) {
      to_bitField |= 0x00001000;
    }
    result.syncTabs = syncTabs;
    if (((from_bitField & 0x00002000) == 0x00002000)) {
      to_bitField |= 0x00002000;
    }
    result.encryptEverything = encryptEverything;
    if (((from_bitField & 0x00004000) == 0x00004000)) {
      to_bitField |= 0x00004000;
    }
    result.encryptExtensionSettings = encryptExtensionSettings;
    if (((from_bitField & 0x00008000) == 0x00008000)) {
      to_bitField |= 0x00008000;
    }
    result.encryptAppNotifications = encryptAppNotifications;
    if (((from_bitField & 0x00010000) == 0x00010000)) {
      to_bitField |= 0x00010000;
    }
    result.encryptAppSettings = encryptAppSettings;
    // Wrapping the list and clearing the bit makes the message and builder share one read-only
    // list; the next append in this builder copies it, so the built message does not see later
    // additions.
    if (((bitField & 0x00020000) == 0x00020000)) {
      deviceInformation = Collections.unmodifiableList(deviceInformation);
      bitField = (bitField & ~0x00020000);
    }
    result.deviceInformation = deviceInformation;
    result.bitField = to_bitField;
    return result;
  }
  
  /**
   * Fields with their bit set in other are taken over and set the same bit here; other's unset
   * fields leave this builder unchanged. The default instance is recognised by identity and merges
   * nothing.
   */
  public final Nigori$NigoriSpecifics$Builder mergeFrom(Nigori$NigoriSpecifics other) {
    if (other != Nigori$NigoriSpecifics.getDefaultInstance()) {
      if (other.hasEncrypted()) {
        EncryptedData$EncryptedData value = other.getEncrypted();
      
        // Only when this builder already holds a non-default encrypted value are the two combined
        // through an EncryptedData builder; otherwise other's value replaces it.
        if (((bitField & 0x00000001) == 0x00000001) &&
            encrypted != EncryptedData$EncryptedData.getDefaultInstance()) {
          value = EncryptedData$EncryptedData.newBuilder(encrypted).mergeFrom(value).buildPartial();
        } 
        encrypted = value;
        bitField |= 0x00000001;
        
      }
      // Booleans are overwritten, so other's value wins even when it is false and this builder
      // held true.
      if (other.hasUsingExplicitPassphrase()) {
        boolean value = other.getUsingExplicitPassphrase();
      
        bitField |= 0x00000002;
        usingExplicitPassphrase = value;
        
      }
      if (other.hasEncryptBookmarks()) {
        boolean value = other.getEncryptBookmarks();
      
        bitField |= 0x00000004;
        encryptBookmarks = value;
        
      }
      if (other.hasEncryptPreferences()) {
        boolean value = other.getEncryptPreferences();
      
        bitField |= 0x00000008;
        encryptPreferences = value;
        
      }
      if (other.hasEncryptAutofillProfile()) {
        boolean value = other.getEncryptAutofillProfile();
      
        bitField |= 0x00000010;
        encryptAutofillProfile = value;
        
      }
      if (other.hasEncryptAutofill()) {
        boolean value = other.getEncryptAutofill();
      
        bitField |= 0x00000020;
        encryptAutofill = value;
        
      }
      if (other.hasEncryptThemes()) {
        boolean value = other.getEncryptThemes();
      
        bitField |= 0x00000040;
        encryptThemes = value;
        
      }
      if (other.hasEncryptTypedUrls()) {
        boolean value = other.getEncryptTypedUrls();
      
        bitField |= 0x00000080;
        encryptTypedUrls = value;
        
      }
      if (other.hasEncryptExtensions()) {
        boolean value = other.getEncryptExtensions();
      
        bitField |= 0x00000100;
        encryptExtensions = value;
        
      }
      if (other.hasEncryptSessions()) {
        boolean value = other.getEncryptSessions();
      
        bitField |= 0x00000200;
        encryptSessions = value;
        
      }
      if (other.hasEncryptApps()) {
        boolean value = other.getEncryptApps();
      
        bitField |= 0x00000400;
        encryptApps = value;
        
      }
      if (other.hasEncryptSearchEngines()) {
        boolean value = other.getEncryptSearchEngines();
      
        bitField |= 0x00000800;
        encryptSearchEngines = value;
        
      }
      if (other.hasSyncTabs()) {
        boolean value = other.getSyncTabs();
      
        bitField |= 0x00001000;
        syncTabs = value;
        
      }
      if (other.hasEncryptEverything()) {
        boolean value = other.getEncryptEverything();
      
        bitField |= 0x00002000;
        encryptEverything = value;
        
      }
      if (other.hasEncryptExtensionSettings()) {
        boolean value = other.getEncryptExtensionSettings();
      
        bitField |= 0x00004000;
        encryptExtensionSettings = value;
        
      }
      if (other.hasEncryptAppNotifications()) {
        boolean value = other.getEncryptAppNotifications();
      
        bitField |= 0x00008000;
        encryptAppNotifications = value;
        
      }
      if (other.hasEncryptAppSettings()) {
        boolean value = other.getEncryptAppSettings();
      
        bitField |= 0x00010000;
        encryptAppSettings = value;
        
      }
      // An empty other list adds nothing. When this list is empty, other's list is shared and bit
      // 0x20000 cleared so that a later append copies it instead of changing other. Otherwise this
      // list is made private and other's entries are appended after the existing ones.
      if (!other.deviceInformation.isEmpty()) {
        if (deviceInformation.isEmpty()) {
          deviceInformation = other.deviceInformation;
          bitField = (bitField & ~0x00020000);
        } else {
          ensureDeviceInformationIsMutable();
          deviceInformation.addAll(other.deviceInformation);
        }
        
      }
    
    }
    return this;
  }
  
  /**
   * Tags are field number × 8 + wire type. 10 is field 1 as a nested message, 16 is field 2 as a
   * varint, 104 through 216 are fields 13 to 27 as varints, and 226 is field 28 as a nested
   * message. The loop ends when input.a() returns 0 or input.b(tag) returns false, and a repeated
   * boolean keeps its last value.
   */
  private Nigori$NigoriSpecifics$Builder mergeFromStream(
          h input,
          ExtensionRegistryLite extensionRegistry)  {
    
	while (true) {
      int tag = input.a();
      switch (tag) {
        case 0:
          
          return this;
        default: {
          if (!input.b(tag)) {
            
        	  	return this;
          }
          break;
        }
        case 10: {
          EncryptedData$EncryptedData$Builder subBuilder = EncryptedData$EncryptedData.newBuilder();
          // When field 1 was already set, the earlier value seeds the sub-builder, so a second
          // occurrence in the stream is merged into the first instead of replacing it.
          if (((bitField & 0x00000001) == 0x00000001)) {
            subBuilder.mergeFrom(encrypted);
          }
          input.a(subBuilder, extensionRegistry);
          
          // The sub-builder is finished with buildPartial, so the nested message is not checked
          // the way build would check it.
          EncryptedData$EncryptedData value = subBuilder.buildPartial();
          if (value == null) {
            throw new NullPointerException();
          }
          
          encrypted = value;
          bitField |= 0x00000001;
          break;
        }
        case 16: {
          bitField |= 0x00000002;
          // input.e() supplies each boolean; the bit is set whatever the value, so a parsed false
          // still counts as present.
          usingExplicitPassphrase = input.e();
          break;
        }
        case 104: {
          bitField |= 0x00000004;
          encryptBookmarks = input.e();
          break;
        }
        case 112: {
          bitField |= 0x00000008;
          encryptPreferences = input.e();
          break;
        }
        case 120: {
          bitField |= 0x00000010;
          encryptAutofillProfile = input.e();
          break;
        }
        case 128: {
          bitField |= 0x00000020;
          encryptAutofill = input.e();
          break;
        }
        case 136: {
          bitField |= 0x00000040;
          encryptThemes = input.e();
          break;
        }
        case 144: {
          bitField |= 0x00000080;
          encryptTypedUrls = input.e();
          break;
        }
        case 152: {
          bitField |= 0x00000100;
          encryptExtensions = input.e();
          break;
        }
        case 160: {
          bitField |= 0x00000200;
          encryptSessions = input.e();
          break;
        }
        case 168: {
          bitField |= 0x00000400;
          encryptApps = input.e();
          break;
        }
        case 176: {
          bitField |= 0x00000800;
          encryptSearchEngines = input.e();
          break;
        }
        case 184: {
          bitField |= 0x00001000;
          syncTabs = input.e();
          break;
        }
        case 192: {
          bitField |= 0x00002000;
          encryptEverything = input.e();
          break;
        }
        case 200: {
          bitField |= 0x00004000;
          encryptExtensionSettings = input.e();
          break;
        }
        case 208: {
          bitField |= 0x00008000;
          encryptAppNotifications = input.e();
          break;
        }
        case 216: {
          bitField |= 0x00010000;
          encryptAppSettings = input.e();
          break;
        }
        case 226: {
          // Each occurrence of field 28 yields a new DeviceInformation appended in stream order;
          // unlike field 1, earlier entries are never merged.
          Nigori$DeviceInformation$Builder subBuilder = Nigori$DeviceInformation.newBuilder();
          
          input.a(subBuilder, extensionRegistry);
          
          Nigori$DeviceInformation value = subBuilder.buildPartial();
          if (value == null) {
            throw new NullPointerException();
          }
          
          ensureDeviceInformationIsMutable();
          deviceInformation.add(value);
          break;
        }
      }
    }
  }

  /**
   * Copies the list into a builder-owned ArrayList only when bit 0x20000 is clear. This way
   * Collections.emptyList, a list wrapped by buildPartial, or one shared from another message is
   * never modified.
   */
  private void ensureDeviceInformationIsMutable() {
    if (!((bitField & 0x00020000) == 0x00020000)) {
      deviceInformation = new ArrayList(deviceInformation);
      bitField |= 0x00020000;
     }
  }
  
}
