/*
 * Carries only the inherited BaseColumns names, _ID and _COUNT.
 */
package com.h.calvator.provider;

import android.provider.BaseColumns;

public class AbstractSchema$VSearch implements BaseColumns
{
}
