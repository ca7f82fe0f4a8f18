/*
 * Limits which species a crate's pokemon rewards may use: NORMAL and LEGENDARY defer to Pools
 * checks, and ANY accepts every species.
 */
package com.dratarel.crate;

import com.dratarel.pool.Pools;

/** Which pool pokemon rewards are drawn from. */
public enum PokemonCategory {
    NORMAL,
    LEGENDARY,
    ANY;

    public boolean allows(String speciesId) {
        return switch (this) {
            case NORMAL -> Pools.isMember(Pools.NORMAL, speciesId);
            case LEGENDARY -> Pools.isSpecial(speciesId);
            case ANY -> true;
        };
    }
}
