package com.zalrobex.sdk.stats.repository;

/**
 * A stored stat, known by its row id.
 */
public interface BasicStats {
    int getId();
}
