/*
 * Holds every registered Material in one shared name-keyed map, reached through getInstance.
 */
package com.brinolio.sieutocdo.racingengine.material;

import java.util.HashMap;

public class MaterialManager {

    private static MaterialManager INSTANCE;

    private HashMap<String, Material> materialMap;

    private MaterialManager() {
        materialMap = new HashMap<String, Material>();
    }

    public static MaterialManager getInstance() {

        if(INSTANCE == null) {
            INSTANCE = new MaterialManager();
        }
        return INSTANCE;
    }

    public void registerMaterial(Material material) {
        // A second material with the same name replaces the first.
        materialMap.put(material.getName(), material);
    }

    public void unRegisterMaterial(Material material) {
        // Removes by name, so it drops whatever material is stored under that name, even a
        // different instance.
        materialMap.remove(material.getName());
    }

    public Material getMaterial(String name) {
        // Returns null when no material has that name.
        return materialMap.get(name);
    }
}
