/*
 * Caches thirteen tables, with the table chosen by the integer kind. Each method branches on that
 * same value. For a given kind, execute maps each element of the incoming stream through that
 * table's mapper, and create builds the table and its indexes. getEndpointPath returns the table's
 * name, and dropTable either drops the table or calls delete2 on it. Case n must mean the same
 * table in every switch, because the kind fixed at construction is read again by every method. No
 * linked tables are reported for any kind.
 */
package app.cache;

import app.api3.CacheDatabase;
import app.cache.category.AccessoryCategoryLinkMapper;
import app.cache.category.ShadeCategoryLinkMapper;
import com.talrerel.osmose.core.model.objects.runtime.api.ApiCall;
import indexes.CatalogLangLinksIndex;
import indexes.TagLinksIndex;
import schema.AccCatLinksIndex;
import schema.ShadeCatLinksIndex;

import java.util.List;
import kotlin.collections.CollectionsKt;
import io.reactivex.rxjava3.internal.operators.flowable.FlowableMap;

public final class IndexedTableSchema extends TableCache {
	// Selects which table this instance handles
	public final int kind;

    // region Constructor
    public IndexedTableSchema(CacheDatabase cacheManager, int kind) {
        super(cacheManager, null);
		// The kind is stored as given, with no range check. Any value outside 0 to 11, negative
		// ones included, reaches the default branch of every switch and so selects
		// shade_cat_links.
		this.kind = kind;
    }
    // endregion

    @Override
    public io.reactivex.rxjava3.core.Flowable execute(ApiCall call, io.reactivex.rxjava3.core.Flowable content) {
		// FlowableMap applies the chosen mapper to each element in turn and emits the results in
		// source order. The stream is not buffered or reordered here.
		switch (this.kind) {
			case 0:
				return new FlowableMap(content, AssemblyConfigurationMapper.INSTANCE);
			case 1:
				return new FlowableMap(content, AssemblyLinkMapper.INSTANCE);
			case 2:
				return new FlowableMap(content, AssemblyLocationLinkMapper.INSTANCE);
			case 3:
				return new FlowableMap(content, ConfigurationMapper.INSTANCE);
			case 4:
				return new FlowableMap(content, CatalogLangLinkMapper.INSTANCE);
			case 5:
				return new FlowableMap(content, CategoryCaptureLinkMapper.INSTANCE);
			// Kinds 6, 7 and 9 build a new mapper on every call and pass it this instance. The
			// other kinds reuse one static mapper object.
			case 6:
				return new FlowableMap(content, new DressingLinkMapper(this));
			case 7:
				return new FlowableMap(content, new DressingShadeLinkMapper(this));
			case 8:
				return new FlowableMap(content, FurnitureVariantMapper.instance);
			case 9:
				return new FlowableMap(content, new TagLinkMapper(this));
			case 10:
				return new FlowableMap(content, VideoMapper.INSTANCE);
			case 11:
				return new FlowableMap(content, AccessoryCategoryLinkMapper.INSTANCE);
			// Kind 12 and every other unmatched value end up here, so, for example, a kind of 99
			// maps rows with ShadeCategoryLinkMapper.
			default:
				return new FlowableMap(content, ShadeCategoryLinkMapper.INSTANCE);
		}
    }

    // region Abstraction
    @Override
    public void create() {
		// Each branch runs CREATE TABLE before its CREATE INDEX statements, since SQL cannot index
		// a table that does not exist yet. CREATE TABLE here has no IF NOT EXISTS, so the table
		// must be absent when create runs.
		switch (this.kind) {
			case 0:
				getDatabase().execSql("CREATE TABLE assembly_configuration (_id INTEGER PRIMARY KEY,assembly_id INTEGER,location_id INTEGER,override BOOLEAN,filterable BOOLEAN,auto_apply_everywhere BOOLEAN,auto_add BOOLEAN,removable BOOLEAN,rotatable BOOLEAN,allow_parent_rotation BOOLEAN,allow_shade_panel BOOLEAN,m_t BOOLEAN,l_t_s_t BOOLEAN,a_a_on_mod BOOLEAN )");
				getDatabase().execSql("CREATE INDEX assembly_configuration_assembly_id_idx ON assembly_configuration(assembly_id ASC)");
				getDatabase().execSql("CREATE INDEX assembly_configuration_location_id_idx ON assembly_configuration(location_id ASC)");
				break;
			case 1:
				getDatabase().execSql("CREATE TABLE assembly_link (_id INTEGER PRIMARY KEY,assembly_id INTEGER,location_id INTEGER,accessory_id INTEGER )");
				// The composite index lists location_id first. Lookups on location_id alone, or on
				// both columns, can use it, but lookups on assembly_id alone cannot.
				getDatabase().execSql("CREATE INDEX assembly_link_location_idassembly_id_idx ON assembly_link(location_id, assembly_id)");
				getDatabase().execSql("CREATE INDEX assembly_link_accessory_id_idx ON assembly_link(accessory_id ASC)");
				break;
			case 2:
				getDatabase().execSql("CREATE TABLE assembly_location_link (_id INTEGER PRIMARY KEY,document_id INTEGER,location_id INTEGER,m_x BOOLEAN,m_y BOOLEAN,m_z BOOLEAN )");
				getDatabase().execSql("CREATE INDEX assembly_location_link_document_idlocation_id_idx ON assembly_location_link(document_id, location_id )");
				getDatabase().execSql("CREATE INDEX assembly_location_link_location_id_idx ON assembly_location_link(location_id ASC)");
				break;
			// Kinds 3, 8 and 10 create a table with no index at all.
			case 3:
				getDatabase().execSql("CREATE TABLE catalog_configurations (_id INTEGER PRIMARY KEY,catalog_id INTEGER,currency TEXT,cart_url TEXT )");
				break;
			case 4:
				getDatabase().execSql("CREATE TABLE catalog_lang_links (_id INTEGER PRIMARY KEY,catalog_id INTEGER,lang_id INTEGER,fallback_lang_id INTEGER )");
				// For kinds 4, 9, 11 and the default, the index SQL comes from constants outside
				// this class and runs only after the table exists.
				getDatabase().execSql(CatalogLangLinksIndex.createIndexSql);
				break;
			case 5:
				getDatabase().execSql("CREATE TABLE category_capture_links (_id INTEGER PRIMARY KEY,category_id INTEGER,capture_id INTEGER )");
				getDatabase().execSql("CREATE INDEX category_capture_links_category_id_idx ON category_capture_links(category_id ASC)");
				getDatabase().execSql("CREATE INDEX category_capture_links_capture_id_idx ON category_capture_links(capture_id ASC)");
				break;
			case 6:
				getDatabase().execSql("CREATE TABLE dressing_configuration (_id INTEGER PRIMARY KEY,dressing_id INTEGER,zone_id INTEGER,override BOOLEAN,filterable BOOLEAN,auto_apply_everywhere BOOLEAN,auto_add BOOLEAN,m_t BOOLEAN,l_t_s_t BOOLEAN,a_a_on_mod BOOLEAN )");
				getDatabase().execSql("CREATE INDEX dressing_configuration_dressing_id_idx ON dressing_configuration(dressing_id ASC)");
				getDatabase().execSql("CREATE INDEX dressing_configuration_zone_id_idx ON dressing_configuration(zone_id ASC)");
				break;
			case 7:
				getDatabase().execSql("CREATE TABLE dressing_shade_link (_id INTEGER PRIMARY KEY,dressing_id INTEGER,zone_id INTEGER,shade_id INTEGER )");
				// As with assembly_link, zone_id leads this composite index, so only queries that
				// filter on zone_id can use it.
				getDatabase().execSql("CREATE INDEX dressing_shade_link_zone_iddressing_id_idx ON dressing_shade_link(zone_id, dressing_id)");
				getDatabase().execSql("CREATE INDEX dressing_shade_link_shade_id_idx ON dressing_shade_link(shade_id ASC)");
				break;
			case 8:
				getDatabase().execSql("CREATE TABLE furniture_variants (_id INTEGER PRIMARY KEY,reference TEXT,name TEXT,position INTEGER )");
				break;
			case 9:
				getDatabase().execSql("CREATE TABLE tag_links (_id INTEGER PRIMARY KEY,tag_id INTEGER,taggable_id INTEGER,taggable_type TEXT )");
				getDatabase().execSql(TagLinksIndex.createIndexSql);
				// tag_links is the only kind that takes two index statements from a constant
				// class.
				getDatabase().execSql(TagLinksIndex.createSecondIndexSql);
				break;
			case 10:
				getDatabase().execSql("CREATE TABLE videos (_id INTEGER PRIMARY KEY,c_id INTEGER,name VARCHAR,ref VARCHAR,pos INTEGER )");
				break;
			case 11:
				getDatabase().execSql("CREATE TABLE acc_cat_l (_id INTEGER PRIMARY KEY,part_cat_id INTEGER,part_id INTEGER )");
				getDatabase().execSql(AccCatLinksIndex.createIndexSql);
				break;
			default:
				getDatabase().execSql("CREATE TABLE shade_cat_links (_id INTEGER PRIMARY KEY,part_cat_id INTEGER,part_id INTEGER )");
				getDatabase().execSql(ShadeCatLinksIndex.createIndexSql);
				break;
		}
    }

    @Override
    public String getEndpointPath() {
		// Each name matches the table that create builds for the same kind. For example, kind 10
		// returns videos, the table with c_id, name, ref and pos.
		switch (this.kind) {
			case 0:
				return "assembly_configuration";
			case 1:
				return "assembly_link";
			case 2:
				return "assembly_location_link";
			case 3:
				return "catalog_configurations";
			case 4:
				return "catalog_lang_links";
			case 5:
				return "category_capture_links";
			case 6:
				return "dressing_configuration";
			case 7:
				return "dressing_shade_link";
			case 8:
				return "furniture_variants";
			case 9:
				return "tag_links";
			case 10:
				return "videos";
			case 11:
				return "acc_cat_l";
			default:
				return "shade_cat_links";
		}
    }

    @Override
    public List getItems() {
		// Every kind returns an empty list. PointOfInformationTable, by contrast, returns one
		// table and column pair.
		return CollectionsKt.emptyList();
    }

    @Override
    public void dropTable(boolean drop) {
		// With drop true, DROP TABLE IF EXISTS removes the table without failing when it is
		// already gone, which leaves the state that create needs. With drop false, the table and
		// its indexes stay, and delete2 is called on the table with a null second argument.
		switch (this.kind) {
			case 0:
				if (drop) {
					getDatabase().execSql("DROP TABLE IF EXISTS " + "assembly_configuration");
				} else {
					getDatabase().delete2("assembly_configuration", null);
				}
				break;
			case 1:
				if (drop) {
					getDatabase().execSql("DROP TABLE IF EXISTS " + "assembly_link");
				} else {
					getDatabase().delete2("assembly_link", null);
				}
				break;
			case 2:
				if (drop) {
					getDatabase().execSql("DROP TABLE IF EXISTS " + "assembly_location_link");
				} else {
					getDatabase().delete2("assembly_location_link", null);
				}
				break;
			case 3:
				if (drop) {
					getDatabase().execSql("DROP TABLE IF EXISTS " + "catalog_configurations");
				} else {
					getDatabase().delete2("catalog_configurations", null);
				}
				break;
			case 4:
				if (drop) {
					getDatabase().execSql("DROP TABLE IF EXISTS " + "catalog_lang_links");
				} else {
					getDatabase().delete2("catalog_lang_links", null);
				}
				break;
			case 5:
				if (drop) {
					getDatabase().execSql("DROP TABLE IF EXISTS " + "category_capture_links");
				} else {
					getDatabase().delete2("category_capture_links", null);
				}
				break;
			case 6:
				if (drop) {
					getDatabase().execSql("DROP TABLE IF EXISTS " + "dressing_configuration");
				} else {
					getDatabase().delete2("dressing_configuration", null);
				}
				break;
			case 7:
				if (drop) {
					getDatabase().execSql("DROP TABLE IF EXISTS " + "dressing_shade_link");
				} else {
					getDatabase().delete2("dressing_shade_link", null);
				}
				break;
			case 8:
				if (drop) {
					getDatabase().execSql("DROP TABLE IF EXISTS " + "furniture_variants");
				} else {
					getDatabase().delete2("furniture_variants", null);
				}
				break;
			case 9:
				if (drop) {
					getDatabase().execSql("DROP TABLE IF EXISTS " + "tag_links");
				} else {
					getDatabase().delete2("tag_links", null);
				}
				break;
			case 10:
				if (drop) {
					getDatabase().execSql("DROP TABLE IF EXISTS " + "videos");
				} else {
					getDatabase().delete2("videos", null);
				}
				break;
			case 11:
				if (drop) {
					getDatabase().execSql("DROP TABLE IF EXISTS " + "acc_cat_l");
				} else {
					getDatabase().delete2("acc_cat_l", null);
				}
				break;
			default:
				if (drop) {
					getDatabase().execSql("DROP TABLE IF EXISTS " + "shade_cat_links");
				} else {
					getDatabase().delete2("shade_cat_links", null);
				}
				break;
		}
    }
    // endregion
}
