/*
 * Holds one artifact record owned by a role as plain mutable numeric fields and compares records
 * by value. ArtifactDataProvider reads the operation flag inherited from BaseBean to decide
 * whether to insert or update the record. getQualityType turns the stored quality number into a
 * QualityType.
 */
package com.taldatec.dao.sql.logic.artifact;

import com.taldatec.dao.BaseBean;
import com.taldatec.data.enumflag.QualityType;

@SuppressWarnings("serial")
public class ArtifactBean extends BaseBean {

	private long roleId;

	private int artifactId;

	/**
	 * A new bean has positionId -1 until it is set, and equals and hashCode compare that value
	 * like any other.
	 */
	private int positionId = -1;

	private int level;

	private int advancedLevel;

	private int quality;

	private int exp;

	private int artifactRefId;

	public long getRoleId() {
		return roleId;
	}

	public void setRoleId(long roleId) {
		this.roleId = roleId;
	}

	public int getArtifactId() {
		return artifactId;
	}

	public void setArtifactId(int artifactId) {
		this.artifactId = artifactId;
	}

	public int getPositionId() {
		return positionId;
	}

	public void setPositionId(int positionId) {
		this.positionId = positionId;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public int getAdvancedLevel() {
		return advancedLevel;
	}

	public void setAdvancedLevel(int advancedLevel) {
		this.advancedLevel = advancedLevel;
	}

	public int getQuality() {
		return quality;
	}

	public void setQuality(int quality) {
		this.quality = quality;
	}

	public int getExp() {
		return exp;
	}

	public void setExp(int exp) {
		this.exp = exp;
	}

	public int getArtifactRefId() {
		return artifactRefId;
	}

	public void setArtifactRefId(int artifactRefId) {
		this.artifactRefId = artifactRefId;
	}

	/**
	 * Hash and equals cover all eight fields and nothing from BaseBean. Every field has a setter,
	 * so changing one changes the hash. A bean used as a HashMap key or HashSet member can't be
	 * found after that.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + artifactId;
		result = prime * result + artifactRefId;
		result = prime * result + exp;
		result = prime * result + level;
		result = prime * result + advancedLevel;
		result = prime * result + positionId;
		result = prime * result + quality;
		// Folds the 64-bit roleId into 32 bits by XORing its high and low halves, so roleId 1
		// contributes 1 and roleId 2^32 also contributes 1.
		result = prime * result + (int) (roleId ^ (roleId >>> 32));
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Comparing classes rather than using instanceof means a subclass instance never equals an
		// ArtifactBean, even when every field matches.
		if (getClass() != obj.getClass())
			return false;
		ArtifactBean other = (ArtifactBean) obj;
		// The fields are checked in a different order than in hashCode, but the same eight take
		// part, so equal beans always hash alike.
		if (roleId != other.roleId)
			return false;
		if (artifactId != other.artifactId)
			return false;
		if (artifactRefId != other.artifactRefId)
			return false;
		if (exp != other.exp)
			return false;
		if (level != other.level)
			return false;
		if (advancedLevel != other.advancedLevel)
			return false;
		if (positionId != other.positionId)
			return false;
		if (quality != other.quality)
			return false;
		return true;
	}
	
	/**
	 * The enum is derived from the stored int on every call and nothing is cached, so a setQuality
	 * call shows up immediately.
	 */
	public QualityType getQualityType()
	{
		return QualityType.valueOf(getQuality());
	}

}
