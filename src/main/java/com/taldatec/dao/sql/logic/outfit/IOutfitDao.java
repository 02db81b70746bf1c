/*
 * Contract for a role's outfits; beside the full update, two narrower updates each take the whole
 * bean and run their own statement.
 */
package com.taldatec.dao.sql.logic.outfit;

import java.util.List;

/**
 * Row operations on t_game_role_outfit.
 */
public interface IOutfitDao {

	void addOutfitBean(OutfitBean outfitBean);

	List<OutfitBean> getOutfitBeanList(long roleId);

	int deleteOutfitBean(OutfitBean outfitBean);

	int updateOutfitBean(OutfitBean outfitBean);

	int updateStrengthenLevel(OutfitBean outfitBean);

	int updateEquipCardId(OutfitBean outfitBean);
}
