// Stand-in for the parent mod's parasite marker.
package org.evsazo.epca.impl.overworld.registry.entities;

public interface IParasite {
}
