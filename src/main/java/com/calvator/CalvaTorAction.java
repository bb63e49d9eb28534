package com.calvator;

/**
 * The kind of change passed to startSync; the delete listeners pass DELETE.
 */
enum CalvaTorAction {
    DELETE, CREATE, AMEND
}
