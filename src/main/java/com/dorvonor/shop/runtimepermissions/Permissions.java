package com.dorvonor.shop.runtimepermissions;

/**
 * Description: El estado de los permisos
 *
 */
enum Permissions {
    /**
     * Permiso concedido
     */
    GRANTED,
    /**
     * Permiso denegado
     */
    DENIED,
    /**
     * A third state, separate from granted and denied.
     */
    NOT_FOUND
}
