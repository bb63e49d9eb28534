/*
 * A class that cannot be instantiated; registerAllExtensions does nothing with the registry.
 */
package com.h.calvator.protobuf;

import com.google.protobuf.ExtensionRegistryLite;

public final class BookmarkSpecifics {
  private BookmarkSpecifics() {
  }

  public static void registerAllExtensions(ExtensionRegistryLite registry) {
  }
}
