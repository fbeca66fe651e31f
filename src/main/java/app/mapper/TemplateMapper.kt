/*
 * Converts report templates between the UI model and the domain entity, including the item type
 * enum and five binding lists. The UI model keeps the bindings as flat fields, while the entity
 * groups them in one Bindings object.
 */
package app.mapper

import app.reports.ItemType2
import app.reports.TemplateModel
import com.jalberix.bravaro.domain.entities.reports.Bindings
import com.jalberix.bravaro.domain.entities.reports.ItemType
import com.jalberix.bravaro.domain.entities.reports.Template

fun toTemplate(model: TemplateModel): Template {
    // Enums are matched by constant name, so valueOf throws IllegalArgumentException if the target
    // enum lacks that name; Bindings takes its lists by position, so the argument order must match
    // its constructor.
    return Template(
        id = model.id,
        itemType = ItemType.valueOf(model.itemType.name),
        name = model.name,
        resourceId = model.resourceId,
        bindings = Bindings(
            model.unitBindings,
            model.groupsBindings,
            model.unitsByGroupBindings,
            model.geoFencesBinding,
            model.geoFencesGroupBinding,
        )
    )
}

fun toTemplateModels(collection: Collection<Template>?): List<TemplateModel>? {
    // A null collection gives null rather than an empty list.
    return collection?.map { item ->
        toTemplateModel(item)
    }
}

fun toTemplateModel(item: Template): TemplateModel {
    // When bindings is null, all five binding fields of the model come out null.
    return with(item) {
        TemplateModel(
            id = id,
            itemType = ItemType2.valueOf(itemType.name),
            name = name,
            resourceId = resourceId,
            unitBindings = bindings?.unitBindings,
            groupsBindings = bindings?.groupBindings,
            unitsByGroupBindings = bindings?.unitsByGroupBindings,
            geoFencesBinding = bindings?.geoFencesBinding,
            geoFencesGroupBinding = bindings?.geoFencesGroupBinding
        )
    }
}
