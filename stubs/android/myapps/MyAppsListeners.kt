// Stand-in for the maker's UI library: the "my apps" grid's item-click and grid listeners, bound to their view.
package myapps

import com.appmysite.baselibrary.myapp.AMSMyAppsView

class MyAppsItemClickListener(val view: AMSMyAppsView)

class MyAppsGridListener(val view: AMSMyAppsView)
